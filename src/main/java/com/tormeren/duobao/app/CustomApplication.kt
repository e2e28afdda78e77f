/*
 * Prepares process-wide state before any screen runs. attachBaseContext applies a reflective
 * finalizer-watchdog change on older OPPO devices and records the instance in AppContext. onCreate
 * then fills the companion's lateinit context, wraps the crash handler, gives WebView a
 * per-process directory, widens AsyncTask's pool and starts downloads, Fresco and module routing.
 */
package com.tormeren.duobao.app

import crash.CrashHandler
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import app.download.dispatch.DownloadConfig
import app.download.dispatch.DownloadManager
import app.download.downloader.DefaultDownloader
import app.download.naming.FileNameGenerator
import com.dratetia.support.courier.CourierRegistry
import com.dratetia.support.clutils.utils.ManufacturerUtils
import com.dratetia.support.clutils.utils.ProcessUtils
import java.io.File
import java.util.Random
import java.util.concurrent.ThreadPoolExecutor

class CustomApplication : Application() {

    companion object {
        /**
         * Runs once when the companion is first loaded, turning on AppCompat's
         * vector-from-resources support only if it is still off.
         */
        init {
            if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            }
        }

        @SuppressLint("StaticFieldLeak")
        lateinit var appContextInternal: Context

        /**
         * Like the two getters below, this throws if called before onCreate sets the lateinit
         * field.
         */
        fun getInstance(): CustomApplication {
            return appContextInternal as CustomApplication
        }

        @JvmStatic
        fun getContext(): Context {
            return appContextInternal
        }

        @JvmStatic
        fun getAppContext(): Context = appContextInternal
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (ManufacturerUtils.isManufacturer("OPPO")) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // Nulls the thread field of the daemon's superclass and falls back to its stop
                // method if that fails; any failure is swallowed so startup continues.
                try {
                    @SuppressLint("PrivateApi") val clazz =
                        Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                    val field = clazz.getDeclaredField("INSTANCE")
                    field.isAccessible = true
                    val o = field[null]
                    try {
                        val thread = clazz.superclass.getDeclaredField("thread")
                        thread.isAccessible = true
                        thread[o] = null
                    } catch (e: Throwable) {
                        val stop = clazz.superclass.getDeclaredMethod("stop")
                        stop.isAccessible = true
                        stop.invoke(o)
                    }
                } catch (ignore: Throwable) {
                }
            }
        }
        // Keeps only the first instance, and this runs before onCreate.
        if (AppContext.appInstance == null) {
            AppContext.appInstance = this
        }
    }

    override fun onCreate() {
        super.onCreate()
        appContextInternal = this
        // 崩溃统计: counts repeated JSON and missing-resource crashes, then hands each one on
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Wraps only when a handler exists and is not already a CrashHandler, so handlers never
        // nest.
        if (previousHandler != null && previousHandler !is CrashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler().also {
                it.defaultHandler = previousHandler
                it.context = this
            })
        }
        //webview多进程
        val version = Build.VERSION.SDK_INT
        if (version >= 28) {
            try {
                // Falls back to Application.getProcessName, present from API 28 as checked above;
                // if both are blank, a name like process_417 is made up.
                var process: String = ProcessUtils.getProcessName(this).ifBlank { Application.getProcessName() ?: "" }
                if (process.isBlank()) {
                    process = "process_" + Random().nextInt(1000)
                }
                // The main process, whose name equals the package name, keeps the default WebView
                // directory, while every other process gets its own suffix because Android 9 does
                // not let processes share one.
                if (packageName != process) {
                    WebView.setDataDirectorySuffix(process)
                }
            } catch (ignored: Exception) {
                //防止未知异常
            }
        }
        if (ManufacturerUtils.isManufacturer("samsung") && Build.VERSION.SDK_INT <= 21) {
            tryLoadClass("android.sec.clipboard.ClipboardUIManager")
        }
        // Raises the cap on AsyncTask's shared pool, the same executor SDKInitiator uses for the
        // expired-ad cleaner.
        if (AsyncTask.THREAD_POOL_EXECUTOR is ThreadPoolExecutor) {
            (AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor).maximumPoolSize = Int.MAX_VALUE
        }
        // 下载管理: files go to <external cache>/download, named by the url's hash and last segment
        DownloadManager.getInstance().init(DownloadConfig.Builder(this).apply {
            downloader = DefaultDownloader()
            nameGenerator = FileNameGenerator { url ->
                Integer.toHexString(url.hashCode()) + "_" + (Uri.parse(url).lastPathSegment ?: "file")
            }
            // Falls back to the internal cache when external storage is unavailable and
            // externalCacheDir is null.
            defaultSavePath = File(externalCacheDir ?: cacheDir, "download").path
        }.build())
        // 图片加载: the SimpleDraweeViews of the screens need Fresco started
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this)
        // 模块路由: each module's CourierIndex registers its server and routes
        CourierRegistry.instance.loadModules("app", "clfeedback")
    }


    /**
     * Calls the named class's static getInstance(Context) with this Application; any lookup or
     * invocation failure is ignored.
     */
    private fun tryLoadClass(cls: String?) {
        try {
            Class.forName(cls).getDeclaredMethod("getInstance", Context::class.java).invoke(null, this)
        } catch (ignored: Exception) {
        }
    }
}
