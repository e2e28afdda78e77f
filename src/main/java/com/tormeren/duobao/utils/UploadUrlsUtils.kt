/*
 * Probes each host listed in remote config with an HTTPS GET and reports the results to the
 * server. uploadUrlsInfo uses a configured probability to decide whether to run. If it runs, a
 * GlobalScope coroutine builds one HttpResponse per host: headers as JSON, status code and body,
 * or "-1" and the error message. uploadUrls wraps the list with a seconds timestamp and sends it
 * synchronously.
 */
package com.tormeren.duobao.utils

import android.content.Context
import app.api.ApiService
import app.model.HttpResponse
import app.model.UrlsInfoDataModel
import service.ServiceLocator
import com.google.gson.Gson
import com.google.gson.JsonObject
import config.ConfigManager
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

object UploadUrlsUtils {
    private val gson = Gson()

    fun uploadUrlsInfo(context: Context) {
        // The probability is a whole percentage compared with nextInt(0, 100), which gives 0 to
        // 99. A missing or non-numeric value falls back to 100, so the probe always runs. With 30,
        // only draws 0 to 29 pass.
        if ((runCatching {
                ConfigManager.getInstance().queryValue("cladbandroid", "app_refresh_urls_probability")?.toInt()
            }.getOrNull() ?: 100) > Random.nextInt(0, 100)) {
            GlobalScope.launch {
                // An exception from the config lookup is swallowed, and a null host list means
                // nothing is probed or uploaded.
                runCatching {
                    ConfigManager.getInstance().queryValue("cladbandroid", "app_host_urls")?.let {
                        // Entries carry no scheme. An empty entry from a stray comma still gets
                        // its own result, which fails with "-1".
                        val l = it.split(",")
                        val list = arrayListOf<HttpResponse>()
                        l.forEach { url ->
                            val response = HttpResponse()
                            response.url = url
                            runCatching {
                                // Every probe builds a new client with 5 second connect, read and
                                // write limits. execute blocks the coroutine's thread.
                                val okhttpClient = OkHttpClient().newBuilder()
                                val realCallFactory = okhttpClient
                                    .connectTimeout(5, TimeUnit.SECONDS)
                                    .readTimeout(5, TimeUnit.SECONDS)
                                    .writeTimeout(5, TimeUnit.SECONDS)
                                    .build()

                                val httpRequest = Request.Builder().url("https://$url").build()
                                val execute = realCallFactory.newCall(httpRequest).execute()
                                val headers = execute.headers()
                                val head = JsonObject()
                                // If a header name repeats, only the single value headers[name]
                                // returns is kept.
                                headers.names().forEach { name ->
                                    headers[name]?.let {
                                        head.addProperty(name, it)
                                    }
                                }
                                response.response_head = gson.toJson(head)
                                response.setStatus_code(execute.code().toString())
                                response.response = execute.body()?.string()
                            }.onFailure { throwable ->
                                response.setStatus_code("-1")
                                response.response = throwable.message
                            }
                            list.add(response)
                        }
                        uploadUrls(context, list)
                    }
                }
            }
        }
    }

    /**
     * Errors from building or sending the report are swallowed, and the reply is not read.
     */
    private fun uploadUrls(context: Context, list: ArrayList<HttpResponse>) {
        runCatching {
            // The timestamp is in whole seconds, so 1700000123456 ms becomes 1700000123.
            val urlsInfoDataModel = UrlsInfoDataModel(list, System.currentTimeMillis().div(1000))
            ServiceLocator.create(ApiService::class.java)
                .fetchServerInfo(
                    context.packageName,
                    gson.toJson(urlsInfoDataModel)
                )?.execute()
        }
    }

}
