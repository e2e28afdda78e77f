package app.model

/**
 * 实际的流量数和格式化后的流量数、格式对应的单位
 */
data class TrafficFormatInfo(
    val originCount: Long,
    val formatStr: String,
    val formatUnit: String
)
