/*
 * Fetches a map from AdApi on a new thread and checks which packages in it can be launched on this
 * device. The keys of those entries are joined with commas and passed to the callback on the main
 * thread. Any exception is swallowed by runCatching, and in that case the callback never runs.
 */
package com.dratetia.support.ad.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dratetia.support.ad.api.AdApi
import kotlin.concurrent.thread
import app.ad.model.PackagesAdInfo
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Response

internal object CheckInstallManager {
    /**
     * 查询当前已安装的app，结果在主线程回调。
     */
    fun checkApp(context: Context, result: (String) -> Unit) {
        thread {
            runCatching {
                // execute() blocks until the response arrives, which is why this runs off the main
                // thread.
                val call: Call<PackagesAdInfo> = ServiceLocator.get(AdApi::class.java).getPackages()
                val response = call.execute()
                handleCheckResponse(response, result, context)
            }
        }
    }

    private fun handleCheckResponse(response: Response<PackagesAdInfo>, result: (String) -> Unit, context: Context) {
        // The callback runs only when the body's code is 0; any other response delivers nothing.
        if (response.body()?.code == 0) {
            val packagesAdInfo = response.body()
            if (packagesAdInfo != null) {
                var installed = StringBuffer()
                packagesAdInfo.data?.entries?.forEach {
                    val isInstalled = it.value?.let { packageName ->
                        val packageManager = context.packageManager
                        // A package counts as installed only if it has a launch intent; a null
                        // package name counts as not installed.
                        packageManager.getLaunchIntentForPackage(packageName)
                    } != null

                    if (isInstalled) {
                        installed.append("${it.key},")
                    }
                }
                // Removes the trailing comma, so installed keys a and b give "a,b"; if nothing is
                // installed the result is "".
                if (installed.isNotBlank()) installed.deleteCharAt(installed.length - 1)
                Handler(Looper.getMainLooper())
                    .post { result(installed.toString()) }
            }
        }
    }
}
