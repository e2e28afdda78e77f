/*
 * Holds one flow reward's id, status, text and adId as nullable strings.
 */
package app.model

data class FlowRewardModel (
    val id: String?,
    val status: String?,
    val text: String?,
    val adId: String?,
)
