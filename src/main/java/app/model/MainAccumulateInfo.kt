/*
 * Nullable accumulation record where amount and time stay mutable and total_time and adId are
 * read-only.
 */
package app.model

data class MainAccumulateInfo(
    var amount: Int?,
    val total_time: Int?,
    var time: Int?,
    val adId: String?,
)
