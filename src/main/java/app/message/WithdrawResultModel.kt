/*
 * Holds one withdrawal result; every field is a nullable String, amount and ctime included.
 */
package app.message

data class WithdrawResultModel(
    val id: String?,
    val status: String?,
    val desc: String?,
    val amount: String?,
    val ctime: String?
)
