/*
 * Marks subset B done and runs the end action only if A already finished, so whichever finishes
 * last triggers it.
 */
package com.wellenex.skin.videocache

import kotlin.jvm.internal.Ref

private class LoadSubsetEndB(
    private val subB: Ref.BooleanRef,
    private val subA: Ref.BooleanRef,
    private val end: () -> Unit
) : () -> Unit {
    override fun invoke() {
        subB.element = true
        if (subA.element) {
            end.invoke()
        }
    }
}
