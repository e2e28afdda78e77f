/*
 * Immutable video extras: an optional VideoFilterInfoModel of disable keys, plus required profile
 * and protect-expire-time strings.
 */
package com.zalsabex.model

data class VideoExtraInfoModel(
    val disableKeys: VideoFilterInfoModel?,
    val profile: String,
    val protectExpireTime: String
)
