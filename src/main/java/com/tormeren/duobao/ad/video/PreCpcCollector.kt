/*
 * Reduces one video pre-check result to a single cpc string or null for the downstream collector.
 * A failure runs the token-expiry logout path and shows an error toast. A cooldown shows a
 * countdown toast. A captcha requirement suspends the coroutine until the captcha UI reports back.
 * On a first attempt only, it then reruns preCpc with that outcome and forwards what that emits.
 * showTdCaptcha does one-time, process-wide crash-reporting setup, then configures a
 * TDNoLoadingBindCaptcha and reports failures only through its callback.
 */
package com.tormeren.duobao.ad.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.PushApi
import app.crash.CrashFlags
import app.crash.CrashReporter
import app.crash.CrashUploader
import app.crash.CrashContext
import app.crash2.CrashFileUtil
import event.LoginEvent
import event.LogoutEvent
import service.IgnoreCallback
import service.ServiceLocator
import app.model.PreRewardVideoModel
import config.NetConfig
import app.payload.getErrorMessage
import app.payload.TrackingPayload
import app.prefs.UserInfoPrefs
import result.DataResult
import tracking.EventRecorder
import throttle.lastShown
import tongdun.TongdunMeta
import app.toast.ToastWrapper
import cn.tongdun.android.shell.FMAgent
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.utils.captcha.CaptchaDialog
import com.tormeren.duobao.utils.captcha.CaptchaCallbackAdapter
import com.tormeren.duobao.utils.captcha.CaptchaLambdaCallback
import com.tormeren.duobao.utils.captcha.CaptchaOutcome
import com.tormeren.duobao.utils.captcha.CaptchaPrompt
import com.tormeren.duobao.utils.captcha.TDNoLoadingBindCaptcha
import com.dratetia.support.clutils.utils.DeviceUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import com.dratetia.support.clutils.utils.Logger
import util.SignUtils

/**
 * Both constants go into the captcha payload, and showTdCaptcha throws IllegalArgumentException if
 * either is empty.
 */
private const val APP_NAME = "your_app_name"
private const val PARTNER_CODE = "your_partner_code"

/**
 * captchaResult is the outcome this request was already made with. Null marks a first attempt,
 * which is the only case that may retry after a captcha.
 */
class PreCpcCollector(
    private val downstream: FlowCollector<String?>,
    private val activity: Activity,
    private val captchaResult: CaptchaOutcome?
) : FlowCollector<DataResult<PreRewardVideoModel>> {

    /**
     * The checks run in a fixed order: failure, missing model, cooldown, captcha, cpc. Each one
     * ends by emitting downstream and returning, except the retry, which forwards the nested flow
     * instead.
     */
    override suspend fun emit(value: DataResult<PreRewardVideoModel>) {
        with(value) {
            if (this.value is DataResult.Failure) {
                handleFailure()
                downstream.emit(null)
                return
            }
            // A payload that is neither a Failure nor the model ends with null and no toast.
            val result = this.value as? PreRewardVideoModel
            if (result == null) {
                downstream.emit(null)
                return
            }

            // A positive coolDown wins over captcha and cpc. For example, coolDown 30 emits null
            // and then shows the toast with 30 in the countdown.
            if (result.coolDown > 0) {
                downstream.emit(null)
                ToastWrapper.create(AppContext.getAppContext(), "请不要频繁看视频\n(倒计时：" + result.coolDown + "秒)")
                    .also { it.toast.show() }
                return
            }

            // captchaRequired is compared as the string "1", so any other value, including null,
            // skips the captcha.
            if (result.captchaRequired == "1") {
                val captchaResult = suspendCancellableCoroutine<CaptchaOutcome?> { cont ->
                    val continuation = Ref.ObjectRef<Continuation<CaptchaOutcome?>?>()
                    // The continuation sits in a shared Ref so the cancellation handler can clear
                    // it. A late captcha answer then resumes nothing.
                    continuation.element = cont
                    // captchaType 1 selects CaptchaDialog, and every other value selects
                    // showTdCaptcha. Both report through the same ShowCaptchaDialogCallback.
                    val prompt = if (result.captchaType == 1) {
                        CaptchaPrompt.PrimaryPrompt(result.captchaHint)
                    } else {
                        CaptchaPrompt.SecondaryPrompt(result.captchaHint)
                    }
                    val callback = ShowCaptchaDialogCallback(continuation)
                    if (prompt is CaptchaPrompt.SecondaryPrompt) {
                        showTdCaptcha(activity, prompt, CaptchaLambdaCallback(callback))
                    } else if (prompt is CaptchaPrompt.PrimaryPrompt) {
                        CaptchaDialog(
                            activity,
                            prompt.captchaHint,
                            "",
                            null,
                            null,
                            CaptchaCallbackAdapter(callback)
                        ).show()

                    }
                    // Registered after the UI is shown. If the coroutine is cancelled while the
                    // captcha is open, the Ref is nulled, so a later answer is dropped instead of
                    // resuming a finished continuation.
                    cont.invokeOnCancellation(ShowCaptchaDialogCancel(continuation))
                }
                // A null outcome ends with null and no toast.
                if (captchaResult == null) {
                    downstream.emit(null)
                } else if (captchaResult is CaptchaOutcome.CaptchaError) {
                    // The error toast appears only for a non-blank reason. Null is emitted either
                    // way.
                    if (!captchaResult.reason.isNullOrBlank()) {
                        ToastWrapper.create(AppContext.getAppContext(), captchaResult.reason).toast.show()
                    }
                    downstream.emit(null)
                } else if (this@PreCpcCollector.captchaResult == null) {
                    preCpc(captchaResult, activity)
                        .collect(PreCpcStringCollector(downstream))
                } else {
                    downstream.emit(null)
                }

                return
            }

            // cpc is emitted only when non-blank, so an empty or whitespace-only value becomes
            // null.
            if (result.cpc.isNullOrBlank()) {
                downstream.emit(null)
                return
            }
            downstream.emit(result.cpc)
        }
    }

    /**
     * When the message contains 10001 or 10099, this clears the stored user and cookies, unbinds
     * push, posts login and logout events, sends the logout broadcast and opens login. An error
     * toast follows in all cases.
     */
    private fun DataResult<PreRewardVideoModel>.handleFailure() {
        val appContext = AppContext.getAppContext()
        this.exceptionOrNull()?.message?.let {
            if (it.contains("10001") || it.contains("10099")) {
                //用户令牌失效（过期），一般发生10099错误码之后需要直接重新登录。
                UserInfoPrefs.clear(appContext)
                DeviceUtils.clearCookies(appContext)
                ServiceLocator.get(PushApi::class.java)
                    .unbindDevice("").enqueue(IgnoreCallback())
                EventBus.getDefault().post(LoginEvent(3))
                LocalBroadcastManager.getInstance(appContext)
                    .sendBroadcast(Intent("receiver_loginout_success"))
                EventBus.getDefault().post(LogoutEvent())

                LoginActivity.Launcher.start(appContext)
            }
        }
        // The toast shows only the parenthesised prefix that PreCpcResultCollector builds. For
        // "(10099)expired", indexOf gives 0 and 6, so the text is "(10099)". A message missing
        // either parenthesis makes subSequence throw, and onFailure shows the generic retry text
        // instead. A null message also gets that text.
        runCatching {
            ToastWrapper.create(appContext, exceptionOrNull()?.message?.let {
                it.subSequence(it.indexOf("("), it.indexOf(")") + 1).toString()
            } ?: "网络请求异常，请重试").toast.show()
        }.onFailure {
            ToastWrapper.create(appContext, "网络请求异常，请重试").toast.show()
        }
    }

    /**
     * The result reaches the caller only through the callback: onFailed 9000 when the SDK is not
     * ready, onFailed 9001 when no network is connected, otherwise scheduleShow. The main-thread
     * check throws only after setup and payload configuration have already run.
     */
    fun showTdCaptcha(activity: Activity, prompt: CaptchaPrompt, callback: CaptchaLambdaCallback?) {
        //同盾验证码初始化
        val sdk = TDNoLoadingBindCaptcha()
        // CrashFlags.reporting is a process-wide guard. The handler install and crash-file upload
        // happen only on the first call that finds it false.
        if (!CrashFlags.reporting) {
            val context = activity.applicationContext
            if (CrashContext.appContext == null) {
                CrashContext.appContext = context
            }
            TongdunMeta.version = "1.6.6"
            TongdunMeta.captchaName = "cn.tongdun.captcha"
            TongdunMeta.packageName = context.packageName
            // A missing package leaves versionName unset and only prints the stack trace.
            try {
                val pkgInfo = context.packageManager
                    .getPackageInfo(TongdunMeta.packageName, 0)
                TongdunMeta.versionName = pkgInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            //抓取bugly崩溃日志，并上传至同盾bugly服务器
            val crashPath: String = CrashFileUtil.getCrashDir(context)
            val filePath = File(crashPath)
            if (!filePath.exists()) {
                filePath.mkdirs()
            }
            // The reporter receives the previous default handler and then replaces it as the
            // default.
            val cr: Thread.UncaughtExceptionHandler =
                CrashReporter(Thread.getDefaultUncaughtExceptionHandler())
            Thread.setDefaultUncaughtExceptionHandler(cr)
            val getCrashFiles = ArrayList<File>()
            val crashDir = File(CrashFileUtil.getCrashDir(context))
            if (crashDir.exists()) {
                val files = crashDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        // Only regular files whose names start with crash_ plus the captcha
                        // package name, dots removed, are collected.
                        val startsWith = file.name.startsWith("crash_" + "cn.tongdun.captcha".replace(".", ""))
                        if (file.isFile && startsWith) {
                            getCrashFiles.add(file)
                        }
                    }
                }
            }
            val en: Iterator<File> = getCrashFiles.iterator()
            while (en.hasNext()) {
                val f = en.next()
                // Each file gets its own uploader thread. Nothing here waits for those threads or
                // checks their result.
                val uploader = CrashUploader(f, "https://bugly.tongdun.net/bugly/errorupload/v1")
                Thread(uploader).start()
            }
            // The flag is set right after the threads start, so later calls skip all of the above
            // even while uploads are still running.
            CrashFlags.reporting = true
        }
        sdk.payload = TrackingPayload()
        sdk.activity = activity
        sdk.listener = callback
        Logger.log("init version:1.6.6")
        // These checks throw before any listener call, so the caller gets an exception rather than
        // onFailed.
        if (TextUtils.isEmpty(APP_NAME)) {
            throw IllegalArgumentException("appName is empty")
        }
        sdk.payload.userId = APP_NAME
        if (TextUtils.isEmpty(PARTNER_CODE)) {
            throw IllegalArgumentException("partnerCode is empty")
        }
        sdk.payload.deviceId = PARTNER_CODE
        // NetConfig is written through static members, so the 5000 ms timeout and retry count are
        // shared state, not per captcha.
        NetConfig.timeoutMs = 5000
        sdk.payload.retry = false
        sdk.payload.sdkFlag = 1
        //设置调试模式，true为是,false为否
        sdk.payload.debug = true
        NetConfig.retryTimes = 1
        try {
            // CURRENT_ENV is read as a static field, hence the null receiver. "sandbox" selects
            // sdkVersionCode 0 and sandbox networking, and any other value selects 1 and turns
            // sandbox off.
            val field = FMAgent::class.java.getDeclaredField("CURRENT_ENV")
            val env = field[null] as String?
            if ("sandbox" == env) {
                //设置同盾沙盒环境
                sdk.payload.sdkVersionCode = 0
                NetConfig.setSandboxEnabled(true)
            } else {
                sdk.payload.sdkVersionCode = 1
                NetConfig.setSandboxEnabled(false)
            }
            val m = FMAgent::class.java.getDeclaredMethod("onEvent", Context::class.java)
            // The static onEvent call takes the activity, and its string result becomes the
            // session id.
            val result = m.invoke(null, sdk.activity) as String?
            sdk.payload.sessionId = result
        } catch (e: NoSuchMethodException) {
            // Any of the caught reflection failures only marks the SDK not ready. The branch below
            // then reports 9000.
            sdk.sdkReady = false
        } catch (e: InvocationTargetException) {
            sdk.sdkReady = false
        } catch (e: NoSuchFieldException) {
            sdk.sdkReady = false
        } catch (e: IllegalAccessException) {
            sdk.sdkReady = false
        } catch (e: ClassNotFoundException) {
            sdk.sdkReady = false
        }
        // appId is signed from the deviceId value set above, so it depends on PARTNER_CODE.
        sdk.payload.appId = SignUtils.sign(sdk.payload.deviceId)
        Logger.log("init finish")
        sdk.mToastMsg = prompt.captchaHint
        // Each failure branch checks finished and sets it before calling onFailed, so a listener
        // is told at most once.
        sdk.finished = false
        sdk.ready = false
        sdk.recorder = EventRecorder(sdk.payload.appId, sdk.payload.userId, sdk.payload.deviceId)
        val th = Thread.currentThread()
        if (th.name != Looper.getMainLooper().thread.name) {
            throw IllegalThreadStateException("please invoke in mainThread.")
        }
        var showCheck = false
        //判定：激活SDK成功
        if (!sdk.sdkReady) {
            //处理激活失败无效侵入处理
            if (sdk.listener != null && !sdk.finished) {
                sdk.finished = true
                sdk.listener.onFailed(9000, getErrorMessage(9000))
            }
        } else {
            //判定：手机联网成功
            //判定手机是否已联网，如果有网络连接，实例化验证码，could work
            val mCM =
                sdk.activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            var netState = false
            if (mCM != null) {
                // Above API 21 the code walks Network handles; at 21 and below it uses
                // allNetworkInfo. The first connected entry is enough. A null ConnectivityManager
                // counts as offline.
                if (Build.VERSION.SDK_INT > 21) {
                    for (n in mCM.allNetworks) {
                        val info = mCM.getNetworkInfo(n)
                        if (info != null && info.isConnected) {
                            netState = true
                            break
                        }
                    }
                } else {
                    for (ni in mCM.allNetworkInfo) {
                        if (ni != null && ni.isConnected) {
                            netState = true
                            break
                        }
                    }
                }
            }
            if (!netState) {
                if (sdk.listener != null && !sdk.finished) {
                    sdk.finished = true
                    sdk.listener.onFailed(9001, getErrorMessage(9001))
                }
            } else {
                // Only this branch sets showCheck, so the throttle below runs only after a show
                // was scheduled.
                sdk.scheduleShow()
                showCheck = true
            }
        }
        if (showCheck) {
            // lastShown is shared top-level state, so record and preventCancel run only if more
            // than 1000 ms have passed since they last ran. For example, a call 600 ms after the
            // previous one skips them, although scheduleShow still ran.
            if (System.currentTimeMillis() - lastShown > 1000) {
                sdk.recorder.record(7, "verify", true)
                sdk.preventCancel()
                lastShown = System.currentTimeMillis()
            }
        }
    }
}
