package valbevia.upload

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import cn.branonex.valbevia.ValbeVia
import cn.branonex.valbevia.api.SubmitTask
import cn.branonex.valbevia.feature.ValbeViaFacade
import config.ConfigManager

object AppListUploader {
    /**
     * 上传app list
     */
    fun uploadAppListIfEnabled() {
        try {
            // Enabled only when the value is exactly 1; missing, blank or failing lookups count as
            // off.
            ConfigManager.getInstance().queryValue("cladbandroid", "enable_upload_app_list_info")?.takeIf{it.isNotBlank()}?.let {it == "1"}?:false
        }catch (e : Throwable){
            false
        }.takeIf{it}?.run{
            val facade = ValbeViaFacade
            // Upload also needs the ad id data, the config list and a non-null service.
            if (
                facade.hasAdIdJson() &&
                !TextUtils.isEmpty(ConfigManager.getInstance().queryValue("cladbandroid", "ad_jlisp_jz_list_192")) &&
                facade.service != null
            ) {
                run {
                    "开始".takeIf{
                        it.isNotBlank()
                    }?.let{
                        // Logs only after initialization.
                        if(ValbeVia.initialized){
                            Log.i("ValbeViaEvent","$it")
                        }
                    }
                    with(ValbeVia) {
                        // Both the provider and the saved flag must allow it; the flag defaults to
                        // true when never set.
                        if (uploadEnable.invoke() && application.getSharedPreferences(
                                "statistic_agent_v",
                                Context.MODE_PRIVATE
                            ).getBoolean("upload_app_list", true)){
                            // Runs the upload off the calling thread on the shared pool.
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(SubmitTask)
                        }else{
                            "返回".takeIf{
                                it.isNotBlank()
                            }?.let{
                                if(ValbeVia.initialized){
                                    Log.i("ValbeViaEvent","$it")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
