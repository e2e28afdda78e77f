/*
 * Nullable coin amount and times; Gson fills remainingTime from the JSON key "time".
 */
package app.model

import com.google.gson.annotations.SerializedName

data class CoinsAccumulationModel(
    val amount: Int?,
    @SerializedName("total_time")
    val totalTime: Int?,
    @SerializedName("time")
    val remainingTime: Int?
)
