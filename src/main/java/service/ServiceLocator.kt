package service

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.model.markers.CommonParamsInterceptor
import app.model.markers.DecodeLogInterceptor
import app.model.markers.EncryptLogInterceptor
import app.model.markers.SignInterceptor
import com.dratetia.support.cldata.ApiConfig
import com.dratetia.support.cldata.AuthCookieJar
import com.dratetia.support.cldata.DynamicHostInterceptor
import com.dratetia.support.cldata.JsonConverterFactory
import com.dratetia.support.cldata.SignatureInterceptor
import com.dratetia.support.cldata.StringConverterFactory
import com.dratetia.support.cldata.TimeoutInterceptor
import com.google.gson.Gson
import com.tormeren.duobao.app.AppContext
import core.HostRegistry
import core.InitTask
import gsonconverter.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import session.SessionChecker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * The app's Retrofit factory: one service per API interface, on the release host of its
 * [ApiConfig], through one OkHttp client that carries the common params, the system params and
 * sign of each host's [ApiConfig], the request-log encoding, the defend-host sign, per-call
 * timeouts and host redirects. The client is built by the first call, which must run on the main
 * thread (CommonParamsInterceptor observes LiveData).
 *
 * Host setting: the system property `backend.host` (or [backendHost]) names one origin, for example
 * `http://127.0.0.1:18080`, that every registered host is sent to. Paths, params, signs and
 * encodings stay as they are; the original host goes along in the `X-Original-Host` header.
 */
object ServiceLocator {

    /** Guards [HostRegistry.resolvedUrls]: [InitTask] writes, the interceptors read. */
    @JvmField
    val lock = ReentrantReadWriteLock()

    @JvmField
    var appContext: Context? = null

    /** The response cache, when one is set; CrashHandler clears it after repeated JSON crashes. */
    @JvmField
    var cacheDelegate: okhttp3.CacheDelegate? = null

    @JvmField
    val initTask = InitTask()

    @JvmStatic
    var backendHost: String? = System.getProperty("backend.host")
        set(value) {
            field = value
            initTask.run()
        }

    private val services = ConcurrentHashMap<Class<*>, Any>()

    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    private val client: OkHttpClient by lazy {
        appContext = appContext ?: AppContext.getContext()
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .cookieJar(AuthCookieJar())
            .addInterceptor(TimeoutInterceptor())
            .addInterceptor(EncryptLogInterceptor())
            .addInterceptor(DecodeLogInterceptor())
            .addInterceptor(CommonParamsInterceptor())
            .addInterceptor(SignatureInterceptor(SessionChecker()))
            .addInterceptor(SignInterceptor())
            .addInterceptor { chain ->
                val request = chain.request()
                if (backendHost.isNullOrEmpty() || HostRegistry.hosts[request.url().host()] == null) {
                    chain.proceed(request)
                } else {
                    chain.proceed(request.newBuilder().header("X-Original-Host", request.url().host()).build())
                }
            }
            .addInterceptor(DynamicHostInterceptor())
            .build()
    }

    @JvmStatic
    operator fun <T> get(service: Class<T>): T = create(service)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>): T = services.getOrPut(service) {
        val baseUrl = HostRegistry.register(service.getAnnotation(ApiConfig::class.java))
        initTask.run()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            // callbacks on the main looper, as Retrofit's Android platform (picked by the VM name) does
            .callbackExecutor(mainThread)
            .addConverterFactory(StringConverterFactory())
            .addConverterFactory(JsonConverterFactory())
            .addConverterFactory(GsonConverterFactory(Gson()))
            .build()
            .create(service)
    } as T
}
