/*
 * Bundles PIModel entries with a Long timestamp and an smdid; list and smdid may be null.
 */
package app.model2

/**
 * App列表数据
 */
data class ListPIUploadModel(
    val packageInfo: List<PIModel>?,
    val timestamp: Long,
    val smdid: String?
) {
    override fun toString(): String {
        return "ListPIUploadModel(packageInfo=$packageInfo, timestamp=$timestamp, smdid=$smdid)"
    }
}
