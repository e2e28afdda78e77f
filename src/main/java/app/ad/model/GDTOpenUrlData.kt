/*
 * Click id and download link, mapped from JSON keys by Gson.
 */
package app.ad.model

import com.google.gson.annotations.SerializedName

data class GDTOpenUrlData(
    @SerializedName("clickid") val clickId: String?,
    @SerializedName("dstlink") val downloadUrl: String?,
)
