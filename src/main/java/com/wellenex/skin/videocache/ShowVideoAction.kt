/*
 * When invoked, passes the held model's adId to the task listener's showAd.
 */
package com.wellenex.skin.videocache

private class ShowVideoAction(
    private val task: VideoLooperTask,
    private val model: VideoCacheModel
) : () -> Unit {
    override fun invoke() {
        task.listener.showAd(model.adId)
    }
}
