/*
 * Captcha data: Gson fills apiTicket from the JSON key api_ticket, and url defaults to empty.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class ImageCaptchaModel(
    @SerializedName(value = "api_ticket")
    val apiTicket:String? ,
    val url: String = "",
)
