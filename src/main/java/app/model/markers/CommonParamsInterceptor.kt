/*
 * Adds the same five common parameters to the query of every request: package name, channel, oaid,
 * city code and address code. For POST requests with a form body, it also adds them to the form.
 * It sets a User-Agent header when none is present. City and address codes are read from two
 * volatile fields at request time, and the constructor registers a location observer that receives
 * this instance.
 */
package app.model.markers

import android.os.Handler
import android.os.Looper
import com.tormeren.duobao.app.AppContext
import com.dratetia.support.clutils.utils.DeviceUtils
import app.location.LocationCache
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 通用参数拦截器
 * 添加通用参数
 */
class CommonParamsInterceptor : Interceptor {

    /**
     * Volatile, so a value written on the main thread, where LiveData delivers to its observers,
     * is seen by the threads running requests.
     */
    @Volatile
    var cityCode: String = ""

    @Volatile
    var addressCode: String = ""

    init {
        // LiveData.observeForever must run on the main thread: a client first built on a worker
        // thread (an ad load) registers there. Nothing here removes the observer.
        val observe = Runnable {
            LocationCache.getLocationLiveData(AppContext.context()).observeForever(ParamObserver(this))
        }
        if (Looper.myLooper() == Looper.getMainLooper()) observe.run() else Handler(Looper.getMainLooper()).post(observe)
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        // addQueryParameter appends rather than replaces, so a parameter already in the URL ends
        // up there twice.
        val url = chain.request().url().newBuilder()
            .addQueryParameter("bundle", AppContext.context().packageName)
            .addQueryParameter("channel", DeviceUtils.getChannel(AppContext.context()))
            .addQueryParameter("oaid", DeviceUtils.getOaid(AppContext.context()))
            .addQueryParameter("_cityCode", cityCode)
            .addQueryParameter("_addressCode", addressCode)
            .build()
        val builder = chain.request().newBuilder().url(url)
        val userAgent = chain.request().header("User-Agent")
        if (userAgent == null) {
            val userAgentString = DeviceUtils.getUserAgent(AppContext.context())
            builder.addHeader("User-Agent", userAgentString)
        }
        val body = chain.request().body()
        // The form is rebuilt with all original fields first and the common ones after; other POST
        // bodies get only the query additions.
        if (chain.request().method() == "POST" && body is FormBody) {
            /**
             * add common params
             */
            val original = FormBody.Builder().also { builder ->
                // original form body
                val size = body.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        builder.add(body.name(i), body.value(i))
                    }
                }
                builder.add("bundle", AppContext.context().packageName)
                builder.add("channel", DeviceUtils.getChannel(AppContext.context()))
                builder.add("oaid", DeviceUtils.getOaid(AppContext.context()))
                builder.add("_cityCode", cityCode)
                builder.add("_addressCode", addressCode)
            }
                builder.post(original.build())
        }
        return chain.proceed(builder.build())
    }
}
