/*
 * Immutable record of three nullable strings, a nullable tips message and a nullable Long
 * timestamp.
 */
package com.zalsabex.model

data class RiskSdkFilterModel(
    val tt: String?,
    val gt: String?,
    val ks: String?,
    val tips: String?,
    val timestamp: Long?
)
