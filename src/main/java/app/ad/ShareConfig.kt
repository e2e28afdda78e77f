/*
 * Holds a sharing channel's ID and secret. The three-argument constructor stores the given pair
 * for every channel value, while the channel-only constructor sets fixed strings for channel 3 and
 * leaves both fields null for any other.
 */
package app.ad

class ShareConfig {

    /**
     * 分享渠道ID
     */
    var channelId: String? = null
    /**
     * 分享渠道Secret
     */
    var channelSecret: String? = null

    constructor(channelId: String, channelSecret: String, channel: Int) {
        when (channel) {
            1 -> {
                this.channelId = channelId
                this.channelSecret = channelSecret
            }
            3 -> {
                this.channelId = channelId
                this.channelSecret = channelSecret
            }
            else -> {
                this.channelId = channelId
                this.channelSecret = channelSecret
            }
        }
    }

    constructor(channel: Int) {
        when (channel) {
            3 -> {
                this.channelId = "not install weibo client!!!!!"
                this.channelSecret = "8000"
            }
        }
    }
}
