/*
 * Holds the GDT bidding JSON object carried as extra upload data.
 */
package app.ad.model

import com.google.gson.JsonObject

data class ExtraUploadInfo(
    val gdtBidding: JsonObject,
)
