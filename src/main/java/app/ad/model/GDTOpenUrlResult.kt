/*
 * Pairs a mutable ret code, default 0, with optional open-url data.
 */
package app.ad.model

data class GDTOpenUrlResult(
    var ret: Int = 0,
    val data: GDTOpenUrlData?,
)
