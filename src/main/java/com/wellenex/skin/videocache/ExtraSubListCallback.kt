/*
 * Counts load callbacks, success or failure alike, and runs the end action once the count reaches
 * the number of sub-models.
 */
package com.wellenex.skin.videocache

import kotlin.jvm.internal.Ref

private class ExtraSubListCallback(
    private val count: Ref.IntRef,
    private val model: VideoCacheModel,
    private val end: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        count.element++
        if (count.element >= model.subModels.size) {
            end.invoke()
        }
    }
}
