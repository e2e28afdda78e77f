/*
 * Immutable holder of three nullable string lists, where null and an empty list are distinct
 * values.
 */
package com.zalsabex.model

data class VideoFilterInfoModel(
    val tt: List<String>?,
    val gt: List<String>?,
    val ks: List<String>?
)
