package coins

/**
 * Progress of a counted task: count done out of totalCount.
 */
data class CountInfo(
    val count: String?,
    val totalCount: String?
)
