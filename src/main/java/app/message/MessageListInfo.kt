/*
 * Groups a nullable PosModel, a more string and a nullable MessageModel list in one value.
 */
package app.message

data class MessageListInfo(
        val pos: PosModel?,
        val more: String?,
        val list: List<MessageModel>?
)
