package com.zalsabex.model

import com.wellenex.skin.videocache.VideoCacheModel

/**
 * One reward-video slot of the cache table: its config key, its ad id and sub ad ids, whether it
 * loads as a normal (0) or a looping (1) slot, and the cache model that holds its ads.
 */
data class VideoInstanceConfigModel(
    val adKey: String,
    val adId: String,
    val subAdId: List<String>,
    val loadType: Int?,
    val videoCacheModel: VideoCacheModel
)
