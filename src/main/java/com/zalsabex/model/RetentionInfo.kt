/*
 * Immutable retention details whose expiration time and countdown are nullable strings, unlike
 * DlAdTaskData's Int expiration.
 */
package com.zalsabex.model

data class RetentionInfo(
    val expiration_time: String?,
    val countdown: String?
)
