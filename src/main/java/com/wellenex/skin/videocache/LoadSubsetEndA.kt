/*
 * Marks subset A done and runs the end action only if B already finished, so whichever finishes
 * last triggers it.
 */
package com.wellenex.skin.videocache

import kotlin.jvm.internal.Ref

private class LoadSubsetEndA(
    private val subA: Ref.BooleanRef,
    private val subB: Ref.BooleanRef,
    private val end: () -> Unit
) : () -> Unit {
    override fun invoke() {
        subA.element = true
        if (subB.element) {
            end.invoke()
        }
    }
}
