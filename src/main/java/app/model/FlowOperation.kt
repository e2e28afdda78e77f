/*
 * Flow entry whose fields are all nullable strings; only pos, type and posid can be reassigned
 * after construction.
 */
package app.model

data class FlowOperation(
    val index:String?,
    var pos: String?,
    val id: String?,
    val adId:String?,
    val amount:String?,
    var type:String?,
    val icon: String?,

    val url: String?,
    val text: String?,
    val time:String?,
    val rate:String?,
    val style:String?,

    var posid:String?,
)
