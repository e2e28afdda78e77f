package com.dratetia.support.ad.data

/** Whether an item is an ad or other content (server imgType 1). */
enum class AdType { Ad, NonAd }
