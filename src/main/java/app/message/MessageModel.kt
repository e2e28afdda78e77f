/*
 * Carries one message's title, subtitle, content, link, ext, two time strings and msgType, each
 * nullable, so readers must check for null.
 */
package app.message

data class MessageModel(
        val title: String?,
        val sub_title: String?,
        val content: String?,
        val link: String?,
        val ext: String?,
    val create_time: String?, val update_time: String?,
    val msgType: String?

)
