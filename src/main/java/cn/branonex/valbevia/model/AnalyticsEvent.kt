package cn.branonex.valbevia.model

/** One stored ad-statistics event: its type value, the ad id (if any) and the time in ms. */
data class AnalyticsEvent(
    val type: String,
    val adId: String?,
    val time: String
)
