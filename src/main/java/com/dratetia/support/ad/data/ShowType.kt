package com.dratetia.support.ad.data

/** How an own ad is shown; chosen by AdResponseParser from the cached resource or the ad's fields. */
enum class ShowType { SplashVideo, OfflineWeb, Mixed, Video, Text, Image }
