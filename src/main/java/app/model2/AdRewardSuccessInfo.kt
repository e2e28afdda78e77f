/*
 * Carries the details of a successful rewarded ad and turns them into a DataNModel. getDataN and
 * getDataNEncode build the same JSON object from the constructor fields, the mutable cpc and prif,
 * device IDs from RiskInfo and TongdunManager, and a timestamp in seconds. getDataN returns the
 * Gson text as is, while getDataNEncode first passes it through EnUpload.uploadLog. cpc and prif
 * must be set before either call for their values to reach the payload.
 */
package app.model2

import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.bytedance.sdk.openadsdk.b.EnUpload
import com.google.gson.Gson
import com.google.gson.JsonObject
import ad.api.AdItem

/**
 * 激励视频成功信息
 */
data class AdRewardSuccessInfo(
    val adData: AdItem,
    val adKey: String?,
    val uuid: String?,
    val adSourceType: String?,
    val isClick: String?,
    val openApp: String?,
    // 包名
    val bundle: String?,
    val ck: String?,
    val ct: String?,// sType
    val tympi: String?,
    val schema: String?,
) {
    // 价格
    var cpc: String? = null

    /**
     * Like cpc, declared in the class body, so equals, hashCode and copy ignore it, and a copy()
     * starts with null here.
     */
    var prif: String? = null


    /**
     * One Gson per instance; as a body property it is also left out of equals, hashCode and copy.
     */
    private var gson = Gson()

    /**
     * 获取业务需要的信息
     */
    fun getDataN(): DataNModel {
        // Whole seconds since the epoch, e.g. 12345 ms becomes 12; the same value goes into the
        // JSON and into the returned timestamp.
        val timeStamp = System.currentTimeMillis() / 1000

        // Null values such as an unset cpc become JsonNull, which Gson's default settings leave
        // out of the text.
        val json = JsonObject()
        json.addProperty("smdid", RiskInfo.getSmdid())
        json.addProperty("tddid", TongdunManager.getDeviceId())
        json.addProperty("prif", prif)
        json.addProperty("tympi", tympi)
        json.addProperty("adType", adSourceType)
        json.addProperty("click", isClick)
        json.addProperty("ad", adKey)
        json.addProperty("uuid", uuid)
        json.addProperty("cpc", cpc)
        // The ct field is sent under the key sType.
        json.addProperty("sType", ct)
        json.addProperty("ck", ck)
        json.addProperty("timestamp", timeStamp.toString())
        return DataNModel(
            dataNStr = this@AdRewardSuccessInfo.gson.toJson(json),
            timestamp = timeStamp.toString()
        )
    }

    /**
     * 获取业务需要的信息，经 EnUpload 处理后返回
     */
    fun getDataNEncode(): DataNModel {
        // The key set is repeated by hand from getDataN, so a change to the payload has to be made
        // in both builders.
        val timeStamp = System.currentTimeMillis() / 1000

        val json = JsonObject()
        json.addProperty("smdid", RiskInfo.getSmdid())
        json.addProperty("tddid", TongdunManager.getDeviceId())
        json.addProperty("prif", prif)
        json.addProperty("tympi", tympi)
        json.addProperty("adType", adSourceType)
        json.addProperty("click", isClick)
        json.addProperty("ad", adKey)
        json.addProperty("uuid", uuid)
        json.addProperty("cpc", cpc)
        json.addProperty("sType", ct)
        json.addProperty("ck", ck)
        json.addProperty("timestamp", timeStamp.toString())
        // Only dataNStr goes through EnUpload.uploadLog; timestamp stays the plain seconds value.
        return DataNModel(
            dataNStr = EnUpload.uploadLog(AppContext.getApp(), gson.toJson(json)),
            timestamp = timeStamp.toString()
        )
    }

    /**
     * Prints constructor values only; cpc, prif and gson are left out.
     */
    override fun toString(): String {
        return "AdRewardSuccessInfo(adData=$adData, adKey=$adKey, uuid=$uuid, " +
                "adSourceType=$adSourceType, isClick=$isClick, openApp=$openApp, " +
                "bundle=$bundle, ck=$ck, ct=$ct, " +
                "tympi=$tympi, " +
                "schema=$schema)"
    }

}
