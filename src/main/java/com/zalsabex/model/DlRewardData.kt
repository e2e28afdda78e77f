/*
 * Immutable reward result: a coupon count and status, plus retention details that may be null.
 */
package com.zalsabex.model

data class DlRewardData(
    val coupons: Int,
    val status: Int,
    val retention: RetentionInfo?
)
