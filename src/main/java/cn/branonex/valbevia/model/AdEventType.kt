package cn.branonex.valbevia.model

/** The ad-statistics events; [value] is what is stored and uploaded. */
enum class AdEventType(val value: String) {
    Startup("startup"),
    Show("show"),
    Open("open")
}
