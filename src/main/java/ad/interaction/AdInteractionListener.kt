package ad.interaction

import ad.api.AdItem

/**
 * What a video-ad wrapper reports while it loads and plays an ad: loaded, ready, shown, opened,
 * clicked, the reward point (onSuccess), play complete, skipped, closed, and errors.
 */
interface AdInteractionListener {
    fun onAdLoaded(ad: AdItem?) {}

    fun onAdReady() {}

    fun onShow() {}

    fun onAdOpen() {}

    fun onAdClicked() {}

    fun onSuccess() {}

    /** The reward point of the video was reached. */
    fun onRewardEarned() {}

    fun onRewarded(ad: AdItem?) {}

    fun onVideoComplete() {}

    fun onSkippedVideo() {}

    fun onError(msg: String? = null) {}

    fun onAdDismissed() {}

    fun onAdClosed(ad: AdItem) {}
}
