/*
 * Fixed share outcomes, each a single object with a numeric code and the message that toString
 * returns.
 */
package app.share

sealed class ShareResult(val code: Int, val message: String) {
    override fun toString(): String {
        return message
    }

    object ShareFailed : ShareResult(0, "分享失败")
    object ImageNotExist : ShareResult(1004, "分享的图片不存在")
    object WechatNotInstalled : ShareResult(1005, "未安装微信")

    object WechatShareRejected : ShareResult(1006, "微信分享拒绝")
}
