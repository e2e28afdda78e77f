package cn.branonex.valbevia.model

import com.google.gson.JsonElement

/** The reply to an upload: code 0 is success; data carries the slot ids and the position type. */
class ResultDataModel {
    var code: Int = -1
    var msg: String? = null
    var data: ResultData? = null

    class ResultData {
        var allConfig: Map<String, JsonElement>? = null
        var profile: String? = null
    }
}
