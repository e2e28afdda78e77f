/*
 * Builds and sends the ad list request. The AdApi comes lazily from ServiceLocator. The request
 * merges common URL params, an extraInfo JSON built from the columns and, when needed, a filter
 * flag. The result is a Retrofit Call that has not run yet. A lazily built OkHttpClient and a
 * shared Gson are also exposed.
 */
package com.dratetia.support.ad.api

import app.ad.model.ExtraUploadInfo
import app.ad.model.JsonAdInfo
import service.ServiceLocator
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.utils.UrlHelper
import com.dratetia.support.ad.utils.splitByComma
import com.dratetia.support.clutils.utils.DeviceUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Call
import java.util.concurrent.TimeUnit

object ApiAgent {

    private val apiLazy: Lazy<AdApi> = lazy {
        ServiceLocator.get(AdApi::class.java)
    }

    private val okHttpClientLazy: Lazy<OkHttpClient> = lazy {
        // Built once on the first getOkHttpClient call; connect, read and write timeouts are all 5
        // seconds.
        OkHttpClient().newBuilder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build()
    }

    val gsonLazy: Lazy<Gson> = lazy {
        Gson()
    }

    fun getOkHttpClient(): OkHttpClient {
        return okHttpClientLazy.value
    }

    fun requestAds(column: String, supplier: String, forceFilter: Boolean, ignoreFilter: Boolean): Call<JsonAdInfo> {
        val params = mutableMapOf<String, String>()
        params.putAll(UrlHelper.buildRequestParams())
        val splitByComma = column.splitByComma()
        val map = mutableMapOf<String, String>()
        val obj = JsonObject()
        // For columns "a,b" with a non-blank bid, obj becomes {"a":bid,"b":bid}; with a blank bid,
        // obj stays empty.
        splitByComma.forEach {
            if (!CLAd.gdtBid().isNullOrBlank()) {
                obj.addProperty(it, CLAd.gdtBid())
            }
        }
        val extraInfo = UrlHelper.gson.toJson(ExtraUploadInfo(obj))
        // Because this map is put after the common params, it replaces any extraInfo those params
        // already held.
        map["extraInfo"] = extraInfo
        params.putAll(map)
        // ignoreFilter wins: filter=1 is sent only when not ignored and either forced or
        // filterAllAd is on.
        if (!ignoreFilter && (forceFilter || CLAd.config.filterAllAd())) {
            params["filter"] = "1"
        }

        // The whole comma-joined column string is passed here, not the split parts; the caller
        // must enqueue or execute the Call.
        return apiLazy.value.getSupplierMsgs(DeviceUtils.getUserAgent(CLAd.config.application), params, column, supplier, CLAd.packageName)
    }
}
