/*
 * Per-app traffic entry whose natural order is descending by percent.
 */
package app.model

import android.graphics.Bitmap

/**
 * 应用的流量信息：名称、图标、流量及所占比例，按比例从大到小排序
 */
data class TrafficAppInfo(
    val name: String?,
    val icon: Bitmap?,
    val traffic: TrafficFormatInfo,
    val percent: Float
) : Comparable<TrafficAppInfo> {
    override fun compareTo(other: TrafficAppInfo): Int {
        // The operands are reversed, so percent 40 sorts before 10.
        return other.percent.compareTo(this.percent)
    }
}
