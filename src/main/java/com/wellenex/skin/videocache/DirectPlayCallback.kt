/*
 * Shows the model's cached ad when a load callback reports success; failure does nothing.
 */
package com.wellenex.skin.videocache

private class DirectPlayCallback(
    private val model: VideoCacheModel
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) model.show()
    }
}
