/*
 * Holds nullable avatar, name and coin strings plus a mutable non-null index.
 */
package app.model

data class MainApplyUserModel(val avatar: String?, val name: String?, val coin: String?,var index : Int)
