/*
 * Extends ApiResponse with one nullable UserInfoModel carried in data.
 */
package app.model

data class UserModel(val data: UserInfoModel?) : ApiResponse()
