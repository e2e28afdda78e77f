/*
 * Uploads the locally stored ad events in one gzip-compressed JSON POST and applies the server's
 * reply. Under a lock it returns early when the event table is empty, otherwise it builds a
 * SubmitDataModel through ApiStatistic's fill methods and appends a Startup event when no cake
 * value is stored. The stored cake goes out as a request header, and a non-blank value in the
 * response header replaces it. Only a reply with code 0 clears the event table and saves the
 * returned ad ids. Any exception is swallowed and logged only in debug mode.
 */
package cn.branonex.valbevia.api

import android.text.TextUtils
import android.util.Log
import cn.branonex.valbevia.ValbeVia
import cn.branonex.valbevia.feature.ValbeViaFacade
import cn.branonex.valbevia.model.AdEventType
import cn.branonex.valbevia.model.AnalyticsEvent
import cn.branonex.valbevia.model.ResultDataModel
import cn.branonex.valbevia.model.SubmitDataModel
import cn.branonex.valbevia.utils.AdHttpStatistic
import db.AdEventDbUtils
import stat.prefs.getCake
import stat.prefs.getValidPositionType
import stat.prefs.setCake
import stat.prefs.setPositionIdType
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.zip.GZIPOutputStream

object SubmitTask : Runnable{
    override fun run() {
        // Locking on the shared Unit object makes runs queued on the thread pool execute one at a
        // time, so two batches are never built and sent at once.
        synchronized(Unit){
            try{
                val valbeVia = ValbeVia
                val eventDbUtils = AdEventDbUtils.getInstance(valbeVia.application)
                // An empty table ends the run before any request is made.
                if(eventDbUtils.count()<=0) return
                val cake = getCake(valbeVia.application)
                val model = SubmitDataModel().apply {
                    ApiStatistic.instance.fillAppInfo(this)
                    ApiStatistic.instance.fillBaseInfo(this)
                    plan = valbeVia.requireConfig().appName
                    ApiStatistic.instance.fillDeviceInfo(this)
                    ApiStatistic.instance.fillEventInfo(this)
                    inviteId = ValbeVia.appKey
                    profile = getValidPositionType()
                    // A missing or blank cake adds a Startup event with the current time to this
                    // payload only, not to the database. If event is null, nothing is added.
                    if (cake.isNullOrBlank()) {
                        event?.add(
                            AnalyticsEvent(
                                AdEventType.Startup.value,
                                null,
                                System.currentTimeMillis().toString()
                            )
                        )
                    }
                }
                val json = ApiStatistic.gson.value.toJson(model)
                val submitMessage = "当前提交>>$json"
                if (submitMessage.isNotBlank() && ValbeVia.debugMode) Log.i("ValbeViaEvent", submitMessage)
                // finish() must run before toByteArray() so that the gzip trailer is part of the
                // bytes sent.
                val encrypt = json.toByteArray(Charset.forName("utf-8"))
                val byteArrayOutputStream = ByteArrayOutputStream(encrypt.size)
                val zipOutputStream = GZIPOutputStream(byteArrayOutputStream)
                zipOutputStream.write(encrypt)
                zipOutputStream.flush()
                zipOutputStream.finish()
                zipOutputStream.close()
                val zipEncrypt = byteArrayOutputStream.toByteArray()
                // The URL is built from the uncompressed JSON, not from the gzip bytes.
                val url = ApiStatistic.instance.buildEventUrl(json)
                AdHttpStatistic(url, "POST")
                    .apply {
                        connection.setRequestProperty("Content-Type", "application/octet-stream")
                        connection.connectTimeout = 30000
                        connection.readTimeout = 30000
                        // The CL-Cake header is set only when a non-blank cake is stored.
                        if (!cake.isNullOrBlank()) connection.setRequestProperty("CL-Cake", cake)
                        write(zipEncrypt)
                    }.run {
                        val content = readContent()
                        respond()
                        val newCake = connection.getHeaderField("X-CL-Cake")
                        if(!newCake.isNullOrBlank()) setCake(valbeVia.application, newCake)
                        val resultMessage = "请求结果>>$content"
                        if (resultMessage.isNotBlank() && ValbeVia.debugMode) Log.i("ValbeViaEvent", resultMessage)
                        if (!TextUtils.isEmpty(content)) {
                            val resultDataModel =
                                ApiStatistic.gson.value.fromJson(content, ResultDataModel::class.java)
                            // The position type and ApiStatistic.cake are updated from
                            // data.profile only when the reply carries a non-empty allConfig.
                            if (!resultDataModel.data?.allConfig.isNullOrEmpty()) {
                                setPositionIdType(resultDataModel.data?.profile)
                                if(ValbeViaFacade.hasAdIdJson() && ApiStatistic.cake==resultDataModel.data?.profile){
                                }
                                ApiStatistic.cake = resultDataModel.data?.profile
                            }
                            // Any other code, or an empty body, leaves the stored events in place,
                            // so the next run sends them again.
                            if(resultDataModel.code==0){
                                AdEventDbUtils.getInstance(valbeVia.application).clear()
                                ApiStatistic.instance.saveAdIds(resultDataModel.data)
                            }
                        }
                    }
                byteArrayOutputStream.close()
            }catch (e:Exception){
                // A network error, a bad reply or a parse failure lands here without clearing
                // events, so they stay for the next upload.
                val exceptionMessage = "Exception>>${e.message}"
                if (exceptionMessage.isNotBlank() && ValbeVia.debugMode) Log.i("ValbeViaEvent", exceptionMessage)
            }
        }
    }
}
