/*
 * Function object that holds a task but does nothing when invoked.
 */
package com.wellenex.skin.videocache

private class ShowVideoFallback(
    private val task: VideoLooperTask
) : () -> Unit {
    override fun invoke() {
        // nothing to do
    }
}
