/*
 * Pairs an ad key with its ad id as one immutable value.
 */
package com.zalsabex.model

data class BiddingConfig(
    val adKey: String, val adId: String
)
