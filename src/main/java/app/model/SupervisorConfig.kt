package app.model

import com.google.gson.annotations.SerializedName

/**
 * 提交的config参数
 */
data class SupervisorConfig(
    @SerializedName(value = "conf")
    val config:String?,

    )
