/*
 * Records ad events in the local database and decides when to upload them through SubmitTask.
 * handleEvent drops Show and Open events whose ad id is not among the values of adIdModel.keys. It
 * sends a Startup that finds the activation flag still set through a one-time activation path, and
 * passes everything else to saveEventAndUpload. That method inserts the event on the thread pool,
 * then uploads at once for Startup and otherwise only when ten or more events are stored.
 */
package cn.branonex.valbevia.feature

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import cn.branonex.valbevia.ValbeVia
import cn.branonex.valbevia.api.SubmitTask
import cn.branonex.valbevia.model.AdEventType
import cn.branonex.valbevia.model.AgentAdIdModel
import cn.branonex.valbevia.model.AnalyticsEvent
import cn.branonex.valbevia.utils.OaidReportHelper
import com.dratetia.support.clutils.utils.DeviceUtils
import com.google.gson.Gson
import db.AdEventDbUtils
import prefs.ActivationTimer

class ValbeViaImp: ValbeViaService {
    val gson = Gson()
    /**
     * keys start as null, so until they are filled every Show and Open event is dropped.
     */
    var adIdModel = AgentAdIdModel(null)

    override fun handleEvent(type: AdEventType, adId:String?){
        if (type.value==AdEventType.Show.value||type.value==AdEventType.Open.value){
            // Values are compared as strings, using asString for primitives and JSON text
            // otherwise. For example, keys {"a":"123"} lets adId "123" pass, while a null adId
            // never matches.
            if(adIdModel.keys?.entrySet()?.any { (if (it.value.isJsonPrimitive) it.value.asString else it.value.toString())==adId }!=true){
                val interceptMessage = "本次广告事件已被拦截，当前广告ID:$adId"
                if (interceptMessage.isNotBlank() && ValbeVia.debugMode) Log.i("ValbeViaEvent", interceptMessage)
                return
            }
        }
        when(type){
            AdEventType.Startup->{
                val sp = ValbeVia.application.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE)
                // The flag defaults to true, so the first Startup to find it unset takes this
                // branch.
                if (sp.getBoolean("statistic_agent_activation",true)){
                    // commit() writes the false flag synchronously before the event is saved, so
                    // later Startup events take the plain branch.
                    val timer = {
                        if (ValbeVia.debugMode) Log.i("ValbeViaEvent", "猫头鹰激活上报")
                        val editor = ValbeVia.application.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).edit()
                        editor.putBoolean("statistic_agent_activation",false)
                        editor.commit()
                        saveEventAndUpload(type.value,adId)
                    }
                    timer()
                    // A non-blank OAID cancels any helper left in ActivationTimer. A blank one
                    // hands the same report lambda to a new OaidReportHelper.
                    if(DeviceUtils.getOaid(ValbeVia.application).isNotBlank()){
                        ActivationTimer.timer?.cancel()
                    }else{
                        // retry the activation report until an OAID becomes available
                        ActivationTimer.timer = OaidReportHelper(timer, 15, 15 * 1000L, 1000L).apply {
                            start()}
                    }
                }else{
                    saveEventAndUpload(type.value,adId)
                }
            }
            else-> {
                saveEventAndUpload(type.value,adId)
            }
        }
    }

    override fun uploadPending(){
        // Nothing is scheduled while uploadEnable returns false, and events keep accumulating in
        // the database.
        if (ValbeVia.uploadEnable.invoke()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(SubmitTask)
        }
    }

    fun saveEventAndUpload(type: String, adId:String?){
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val valbeVia = ValbeVia
            AdEventDbUtils.getInstance(valbeVia.application).insert(
                AnalyticsEvent(
                    type,
                    adId,
                    System.currentTimeMillis().toString()
                )
            )
            val typeMessage = "当前type>>$type"
            if (typeMessage.isNotBlank() && ValbeVia.debugMode) Log.i("ValbeViaEvent", typeMessage)
            when(type){
                AdEventType.Startup.value->{
                    uploadPending()
                }
                else->{
                    // With nine rows stored, one more non-Startup event reaches 10 and triggers an
                    // upload. Because rows are cleared only on a code-0 reply, every further event
                    // retries after a failed upload.
                    if (AdEventDbUtils.getInstance(valbeVia.application).count()>=10){
                        uploadPending()
                    }
                }
            }
        }
    }

}
