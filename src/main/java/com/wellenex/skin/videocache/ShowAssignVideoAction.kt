/*
 * Function object that has the task's listener show the held model's ad.
 */
package com.wellenex.skin.videocache

private class ShowAssignVideoAction(
    private val task: VideoLooperTask,
    private val videoCacheModel: VideoCacheModel
) : () -> Unit {
    override fun invoke() {
        task.listener.showAd(videoCacheModel.adId)
    }
}
