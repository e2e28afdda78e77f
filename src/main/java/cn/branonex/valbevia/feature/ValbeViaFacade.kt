package cn.branonex.valbevia.feature

import android.app.Application
import android.content.Context
import cn.branonex.valbevia.ValbeViaConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import android.os.AsyncTask
import cn.branonex.valbevia.ValbeVia
import cn.branonex.valbevia.model.AdEventType

object ValbeViaFacade {
    /**
     * Every method casts this to ValbeViaImp and does nothing if the cast fails.
     */
    val service:ValbeViaService? = ValbeViaImp()

    /**
     * Gives the SDK its config once (the app's name and channel; no bundled slot ids), so that
     * events can be stored and uploaded.
     */
    @JvmStatic
    fun init(context: Context) {
        if (ValbeVia.config != null) return
        val app = context.applicationContext as Application
        ValbeVia.config = ValbeViaConfig(app, "{}", DeviceUtils.getAppName(app), DeviceUtils.getChannel(app), null, null, null)
        ValbeVia.initialized = true
        // The slot ids saved by an earlier upload are there from the start.
        reloadAdIds()
    }

    /** Reloads the slot ids after an upload saved new ones. */
    internal fun reloadAdIds() {
        (service as? ValbeViaImp)?.let { ValbeViaTask(it).run() }
    }

    /**
     * 设置位置id标注
     */
    @JvmStatic
    fun setPositionAndActivate(positionIdType:String?, positionIdTime: String?){
        (service as? ValbeViaImp)?.apply {
            val valbeVia = ValbeVia
            // The type is always written, and a null removes it. The time is written only when
            // non-blank, so an earlier time is kept.
            valbeVia.application.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).edit().putString("postion_id_type",positionIdType).apply()
            if(!positionIdTime.isNullOrBlank())valbeVia.application.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).edit().putString("postion_id_time",positionIdTime).apply()
            // Startup is re-sent here only after activation is done. Before that, the activation
            // report covers it.
            if (!valbeVia.application.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).getBoolean("statistic_agent_activation",true)) {
                handleEvent(AdEventType.Startup, null)
            }
        }
    }

    fun hasAdIdJson():Boolean{
        val valbeVia = ValbeVia
        val jsonData = valbeVia.application.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).getString("ad_id_json",null)
        return !jsonData.isNullOrBlank()
    }

    /**
     * 对当前事件发送
     */
    @JvmStatic
    fun sendEvent(type: AdEventType){
        (service as? ValbeViaImp)?.handleEvent(type, null)
    }
    /**
     * 对当前事件发送
     * @param type 广告事件类型
     * @param adId 广告id
     */
    @JvmStatic
    fun sendEventWithAdId(type: AdEventType, adId:String?){
        (service as? ValbeViaImp)?.handleEvent(type, adId)
    }

    /**
     * 获取下发配置值
     */
    @JvmStatic
    fun getConfigValue(key:String):String{
        val adIdImp = service as? ValbeViaImp
        adIdImp?:return ""
        // Keys that are not loaded yet trigger a background load. This call still returns "", and
        // the value is available on later calls.
        if(adIdImp.adIdModel.keys==null){
            AsyncTask.THREAD_POOL_EXECUTOR.execute(ValbeViaTask(adIdImp))
        }
        return adIdImp.adIdModel.keys?.get(key)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }?:""
    }

}
