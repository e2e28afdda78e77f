/*
 * Holds three nullable, read-only strings: uid, new_user and inviterId.
 */
package app.model

data class UserInfoModel(
    val uid: String?,
    val new_user: String?,
    val inviterId: String?
)
