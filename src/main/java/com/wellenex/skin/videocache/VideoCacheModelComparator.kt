package com.wellenex.skin.videocache

/** Orders bidding caches by the GDT bid price of their ad, highest first. */
class VideoCacheModelComparator : Comparator<VideoCacheModel> {
    override fun compare(a: VideoCacheModel, b: VideoCacheModel): Int =
        price(b).compareTo(price(a))

    private fun price(model: VideoCacheModel): Double =
        model.getPreloadedAd()?.ext?.gdtBidding?.price ?: 0.0
}
