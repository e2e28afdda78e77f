/*
 * Carries four nullable string values that are read from JSON through the Gson type adapter named
 * in the annotation.
 */
package app.prefs

import com.tormeren.duobao.model.JsonBaseInfoGsonTypeAdapter
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(JsonBaseInfoGsonTypeAdapter::class)
data class ExtraUserInfo(
        val fortune_coin: String?,
        val wallet: String?,
        val row_version: String?,
        val cash: String?
)
