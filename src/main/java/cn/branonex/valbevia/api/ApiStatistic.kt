package cn.branonex.valbevia.api

import android.content.Context
import android.os.Build
import cn.branonex.valbevia.ValbeVia
import cn.branonex.valbevia.feature.ValbeViaFacade
import cn.branonex.valbevia.model.ResultDataModel
import cn.branonex.valbevia.model.SubmitDataModel
import com.dratetia.support.clutils.utils.DeviceUtils
import com.google.gson.Gson
import db.AdEventDbUtils
import java.security.MessageDigest

/**
 * Fills the ad-statistics upload and keeps what its reply hands back. The statistics host is a
 * setting (`valbevia.host`); the real one is not known.
 */
class ApiStatistic {

    fun fillAppInfo(model: SubmitDataModel) {
        val config = ValbeVia.requireConfig()
        model.appName = config.appName
        model.appChannel = config.appChannel
        model.packageName = config.application.packageName
        model.appVersion = DeviceUtils.getVersionName(config.application)
    }

    fun fillBaseInfo(model: SubmitDataModel) {
        val config = ValbeVia.requireConfig()
        model.smdid = ValbeVia.smdid()
        model.tddid = ValbeVia.tddid()
        model.cityCode = config.cityCode
        model.latitude = config.latitude
        model.longitude = config.longitude
    }

    fun fillDeviceInfo(model: SubmitDataModel) {
        model.os = "android"
        model.osVersion = Build.VERSION.RELEASE
        model.model = Build.MODEL
        model.brand = Build.BRAND
        model.oaid = DeviceUtils.getOaid(ValbeVia.application)
    }

    fun fillEventInfo(model: SubmitDataModel) {
        model.event = AdEventDbUtils.getInstance(ValbeVia.application).queryAll()
    }

    /** The upload address, signed with the MD5 of the (uncompressed) JSON body. */
    fun buildEventUrl(json: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(json.toByteArray(Charsets.UTF_8))
        return "$host/agent/event?sign=" + digest.joinToString("") { "%02x".format(it) }
    }

    /** Saves the slot ids of a successful reply, reloads them and tells the app they are there. */
    fun saveAdIds(data: ResultDataModel.ResultData?) {
        val ids = data?.allConfig ?: return
        if (ids.isEmpty()) return
        ValbeVia.application.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).edit()
            .putString("ad_id_json", gson.value.toJson(ids)).apply()
        ValbeViaFacade.reloadAdIds()
        ValbeVia.initCallback?.invoke()
    }

    companion object {
        @JvmField
        val instance = ApiStatistic()

        val gson = lazy { Gson() }

        /** The position type of the last reply. */
        var cake: String? = null

        var host: String = System.getProperty("valbevia.host", "https://statistic.example")
    }
}
