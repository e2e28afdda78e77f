/*
 * Gson maps the short keys cp, countdown, cpType and cpTxt onto clearer property names, while cpc
 * keeps its own name and defaults to null.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class PreRewardVideoModel(
        @SerializedName("cp")
        val captchaRequired: String = "0",
        @SerializedName("countdown")
        val coolDown: Int = 0,
        @SerializedName("cpType")
        val captchaType: Int = 1,
        @SerializedName("cpTxt")
        val captchaHint: String = "",
        val cpc: String? = null
) {
    /**
     * Prints property names rather than JSON keys and quotes the two plain strings.
     */
    override fun toString(): String {
        return "PreRewardVideoModel(captchaRequired='$captchaRequired', coolDown=$coolDown, captchaType=$captchaType, captchaHint='$captchaHint', cpc=$cpc)"
    }
}
