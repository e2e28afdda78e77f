/*
 * Packs many unrelated deferred actions into one Runnable. Each secondary constructor stores a
 * fixed integer type code with a target object and an argument, and run() switches on that code,
 * casts both values back to the types that constructor accepted, and does the matching step. The
 * steps include tagging views for a ViewTransition, scheduling a profile write, returning JS
 * results to web views, ticking countdowns, finishing dialogs, gathering traffic statistics,
 * completing share and sign-in flows, and updating a stored ad record. Instances share no state
 * beyond their three fields. Some branches chain: type 10 builds its result and posts a new
 * type-11 instance to the UI thread.
 */
package androidx.constraintlayout.motion.widget

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.TrafficStats
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.profileinstaller.ProfileInstaller
import androidx.profileinstaller.ProfileInstallerInitializer

import com.tormeren.duobao.extra.ad.CommonBrowserAdHelper
import com.tormeren.duobao.extra.ad.CommonBrowserGameHelper
import com.tormeren.duobao.ui.BrowserWebViewBridge
import com.tormeren.duobao.ui.CommonBrowserFragment
import com.tormeren.duobao.ui.main.AdInfoViewHelper
import com.tormeren.duobao.ui.main.review.ViewSettingActivity
import com.tormeren.duobao.ui.setting.SettingActivity
import com.tormeren.duobao.utils.ActivityRewardUtils
import com.tormeren.duobao.utils.DataUsageHelper
import com.tormeren.duobao.utils.captcha.CaptchaDialog
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.tormeren.duobao.widget.CountDownOriginView
import com.tormeren.duobao.widget.CountDownView
import com.tormeren.duobao.widget.CountDownWhiteXView
import com.tormeren.duobao.widget.servicedialog.BaseInfoAdDialog
import com.tormeren.duobao.widget.specdialog.SpecAdADialog
import com.dratetia.clshare.api.ShareApi
import com.dratetia.clshare.sdk.WechatCallback
import com.dratetia.clshare.sdk.WeiboShareActivity
import com.dratetia.support.ad.api.AdLoadCallback
import com.dratetia.support.ad.business.adapter.MixedAdBannerAdapterView
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clwebview.CLWebView
import com.tencent.mm.opensdk.modelmsg.SendAuth

import app.ad.AdTask
import da.PathCallback
import app.ad.expiry.GalraTixDao
import app.model.NetworkTrafficStats
import app.model.TrafficInfoModel
import app.jsbridge.JsResult
import app.share.ShareData
import app.share.ShareResult
import app.share.handler.ImageResolver
import app.share.handler.QqShareHandler
import app.share.handler.WeChatShareHandler
import app.prefs.UserInfoPrefs
import app.ad.model.GDTOpenUrlResult

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

import java.util.Random
import java.util.concurrent.Executors

import sdk.token.HttpUtil
import sdk.token.SdkTokenStore
import sdk.token.ShareImageUtil
import sdk.token.ShareLogUtil
import sdk.token.ShareStringUtil

/**
 * Private, so an instance can only come from a secondary constructor, and each of those pins the
 * code to its own parameter types; run() relies on that pairing because its casts are unchecked
 * and a mismatched pair would throw ClassCastException.
 */
class DispatchRunnable private constructor(
    type: Int,
    target: Any?,
    argument: Any?
) : Runnable {
    /**
     * Branch selector read once by run(); the constructors use codes 0 to 20 and 23 to 29, and any
     * code without its own branch falls into the final else.
     */
    private val type: Int

    /**
     * Object the action is performed on, cast back in run() to the type its constructor took.
     */
    private val target: Any?

    private val argument: Any?

    constructor(target: Activity, argument: ActivityRewardUtils.HeadDataCallback?) : this(
        10,
        target,
        argument
    ) {
    }

    /**
     * Type 9 shows the string argument as a long toast in the given context.
     */
    constructor(target: Context, argument: String?) : this(9, target, argument) {}
    /**
     * Type 18 makes the layout clickable again and reveals the AdInfoView if it is GONE.
     */
    constructor(target: RelativeLayout, argument: AdInfoView?) : this(
        18,
        target,
        argument
    ) {
    }

    /**
     * Type 17 makes the TextView clickable again and reveals the dialog's ad container.
     */
    constructor(target: TextView, argument: BaseInfoAdDialog?) : this(
        17,
        target,
        argument
    ) {
    }

    /**
     * Type 0 copies the transition's set and clear tags onto each view in the array.
     */
    constructor(target: ViewTransition, argument: Array<View>) : this(0, target, argument) {}
    /**
     * Type 1 schedules a baseline profile write for the given context.
     */
    constructor(target: ProfileInstallerInitializer, argument: Context?) : this(
        1,
        target,
        argument
    ) {
    }

    constructor(target: CommonBrowserAdHelper, argument: JsResult?) : this(
        2,
        target,
        argument
    ) {
    }

    constructor(target: CommonBrowserGameHelper, argument: JsResult?) : this(
        3,
        target,
        argument
    ) {
    }

    constructor(target: CommonBrowserFragment, argument: JsResult?) : this(
        5,
        target,
        argument
    ) {
    }

    constructor(target: BrowserWebViewBridge, argument: JsResult?) : this(
        4,
        target,
        argument
    ) {
    }

    /**
     * Type 6 runs the callback at most once for the helper, guarded by its destroyed flag.
     */
    constructor(target: AdInfoViewHelper, argument: Function0<Unit>?) : this(
        6,
        target,
        argument
    ) {
    }

    constructor(target: ViewSettingActivity, argument: ProgressDialog?) : this(
        7,
        target,
        argument
    ) {
    }

    constructor(target: SettingActivity, argument: ProgressDialog?) : this(
        8,
        target,
        argument
    ) {
    }

    constructor(target: CaptchaDialog, argument: Context?) : this(12, target, argument) {}
    /**
     * Type 11 is built by branch 10 to hand finished traffic statistics to the callback on the UI
     * thread.
     */
    constructor(
        target: ActivityRewardUtils.HeadDataCallback?,
        argument: NetworkTrafficStats?
    ) : this(11, target, argument) {
    }

    constructor(target: CoinCountCashView, argument: String?) : this(13, target, argument) {}
    /**
     * Types 14, 15 and 16 each step one countdown view down by a second and let it tick with the
     * callback.
     */
    constructor(target: CountDownOriginView, argument: Function0<Unit>) : this(
        14,
        target,
        argument
    ) {
    }

    constructor(target: CountDownView, argument: Function0<Unit>) : this(
        15,
        target,
        argument
    ) {
    }

    constructor(target: CountDownWhiteXView, argument: Function0<Unit>?) : this(
        16,
        target,
        argument
    ) {
    }

    constructor(target: SpecAdADialog, argument: TextView?) : this(
        19,
        target,
        argument
    ) {
    }

    /**
     * Type 20 forwards the share data to the ShareApi's share helper, if it has one.
     */
    constructor(target: ShareApi, argument: ShareData?) : this(20, target, argument) {}
    /**
     * Type 29 is handled by the final else branch, which shows the ad data in the banner view.
     */
    constructor(target: MixedAdBannerAdapterView, argument: GDTAdData?) : this(
        29,
        target,
        argument
    ) {
    }

    /**
     * Type 23 turns the SendAuth response code into a token and then user info through two
     * HttpUtil.get calls made one after the other on whatever thread runs this.
     */
    constructor(target: SendAuth.Resp, argument: WechatCallback?) : this(
        23,
        target,
        argument
    ) {
    }

    /**
     * Type 28 passes the open-url result data to the AdLoadCallback stored in the task's extra.
     */
    constructor(target: AdTask?, argument: GDTOpenUrlResult?) : this(28, target, argument) {}
    /**
     * Type 26 hands the path string to the callback.
     */
    constructor(target: PathCallback?, argument: String?) : this(26, target, argument) {}
    /**
     * Type 27: the first string is the bundle key looked up through GalraTixDao, the second the
     * save path to record for it.
     */
    constructor(target: String, argument: String) : this(27, target, argument) {}
    /**
     * Type 25 builds the share text and image extras and opens WeiboShareActivity.
     */
    constructor(target: ShareData, argument: ImageResolver) : this(25, target, argument) {}

    /**
     * Type 24 reports a share failure to the handler's listener, logs it and unbinds the handler.
     */
    constructor(
        target: WeChatShareHandler?,
        argument: ShareResult?
    ) : this(24, target, argument) {
    }

    /**
     * Every branch casts target and argument back to the types its constructor stored, and most
     * then use !!, so a null target reaching run() throws a NullPointerException.
     */
    override fun run() {
        when (type) {
            0 -> {
                // ViewTransition keeps its set/clear tag ids private: tag the views as it does
                val transition = target as ViewTransition
                // Both tag ids are read through reflection, so getDeclaredField throws
                // NoSuchFieldException at runtime if ViewTransition has no field by that name.
                val setsTag = ViewTransition::class.java.getDeclaredField("mSetsTag").apply { isAccessible = true }.getInt(transition)
                val clearsTag = ViewTransition::class.java.getDeclaredField("mClearsTag").apply { isAccessible = true }.getInt(transition)
                // -1 means no tag is configured; each set tag gets the current nanoTime, so every
                // pass writes a fresh value.
                if (setsTag != -1) for (view in argument as Array<View>) view.setTag(setsTag, System.nanoTime())
                if (clearsTag != -1) for (view in argument as Array<View>) view.setTag(clearsTag, null)
            }
            // The delay is 5000 ms plus nextInt(1000), so the write starts between 5000 and 5999
            // ms after posting; for example a random 420 gives 5420 ms.
            1 -> {
                // after the first frame: write the baseline profile 5-6 s later, off the main thread
                val context = argument as Context
                Handler(Looper.getMainLooper()).postDelayed({
                    // The Handler only delays; the write itself runs on a new single-thread
                    // executor, so the main thread is not blocked by it.
                    Executors.newSingleThreadExecutor().execute { ProfileInstaller.writeProfile(context) }
                }, 5000L + Random().nextInt(1000))
            }

            // Types 2 and 3 dereference webView directly, while types 4 and 5 use a safe call, so
            // there a null webView simply drops the result.
            2 -> (target as CommonBrowserAdHelper?)!!.webView.sendResult(argument as JsResult?)
            3 -> (target as CommonBrowserGameHelper?)!!.webView.sendResult(argument as JsResult?)
            4 -> (target as BrowserWebViewBridge?)!!.webView?.sendResult(argument as JsResult?)
            5 -> {
                val webView: CLWebView? = (target as CommonBrowserFragment?)!!.webView
                webView?.sendResult(argument as JsResult?)
            }

            // The destroyed flag is set before the callback runs, so a second post for the same
            // helper finds it true and does nothing.
            6 -> {
                val infoViewHelper = target as AdInfoViewHelper?
                val callback = argument as Function0<Unit>?
                if (!infoViewHelper!!.destroyed) {
                    infoViewHelper.destroyed = true
                    if (callback != null) {
                        callback.invoke()
                    }
                }
            }

            // The toast is skipped when the activity is already destroyed, but the progress dialog
            // is dismissed in both cases; type 8 repeats this for SettingActivity.
            7 -> {
                val activity = target as ViewSettingActivity?
                val progressDialog = argument as ProgressDialog?
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    app.toast.ToastUtils.show(activity, "已清空缓存！")
                }
                progressDialog!!.dismiss()
            }

            8 -> {
                val activity = target as SettingActivity?
                val progressDialog = argument as ProgressDialog?
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    app.toast.ToastUtils.show(activity, "已清空缓存！")
                }
                progressDialog!!.dismiss()
            }

            9 -> {
                val context = target as Context?
                val reason = argument as String?
                Toast.makeText(context, reason, Toast.LENGTH_LONG).show()
            }

            // Works in two stages: first a JSONObject snapshot of the TrafficStats counters, then
            // a NetworkTrafficStats built from it, which is posted back as a type-11 runnable.
            10 -> {
                // Collects traffic statistics and hands them to the callback on the UI thread
                val activity = target as Activity?
                val callback = argument as ActivityRewardUtils.HeadDataCallback?
                var trafficJson: JSONObject? = JSONObject()
                // If a put fails, the later keys are missing, getLong in the next try throws, and
                // the defaults below are what gets sent.
                try {
                    trafficJson!!.put("mobileRxBytes", TrafficStats.getMobileRxBytes())
                    trafficJson.put("mobileRxPackets", TrafficStats.getMobileRxPackets())
                    trafficJson.put("mobileTxBytes", TrafficStats.getMobileTxBytes())
                    trafficJson.put("mobileTxPackets", TrafficStats.getMobileTxPackets())
                    trafficJson.put("totalRxBytes", TrafficStats.getTotalRxBytes())
                    trafficJson.put("totalRxPackets", TrafficStats.getTotalRxPackets())
                    trafficJson.put("totalTxBytes", TrafficStats.getTotalTxBytes())
                    trafficJson.put("totalTxPackets", TrafficStats.getTotalTxPackets())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Defaults: type -1 and six entries each holding formatBytes(0) and 0 percent,
                // which stay in place for any figure the steps below cannot compute.
                var trafficStats: NetworkTrafficStats? = NetworkTrafficStats(
                    -1, TrafficInfoModel(
                        ActivityRewardUtils.formatBytes(0),
                        0
                    ), TrafficInfoModel(
                        ActivityRewardUtils.formatBytes(0),
                        0
                    ), TrafficInfoModel(
                        ActivityRewardUtils.formatBytes(0),
                        0
                    ), TrafficInfoModel(
                        ActivityRewardUtils.formatBytes(0),
                        0
                    ), TrafficInfoModel(
                        ActivityRewardUtils.formatBytes(0),
                        0
                    ), TrafficInfoModel(
                        ActivityRewardUtils.formatBytes(0),
                        0
                    )
                )
                // Any failure is kept and printed after the try, so delivery to the callback still
                // happens with whatever fields were filled.
                var e: Exception? = null
                try {
                    val mobileTotal = trafficJson!!.getLong("mobileRxBytes") + trafficJson.getLong(
                        "mobileTxBytes"
                    )
                    // Wi-Fi bytes are the device total minus the mobile share; for example mobile
                    // rx 300 plus tx 100 gives 400, device rx 900 plus tx 100 gives 1000, so Wi-Fi
                    // is 600.
                    val wifiTotal = (trafficJson.getLong(
                        "totalRxBytes"
                    ) + trafficJson.getLong("totalTxBytes")) - mobileTotal
                    val total = mobileTotal + wifiTotal
                    // With total zero the percentages are not computed and the defaults stay; in
                    // the example above mobile is round(400 * 100 / 1000) = 40 and Wi-Fi is 60.
                    if (total > 0) {
                        trafficStats!!.lowMobile =
                            TrafficInfoModel(
                                ActivityRewardUtils.formatBytes(mobileTotal),
                                Math.round((mobileTotal * 100.0f / total)).toInt()
                            )
                    }
                    if (total > 0) {
                        trafficStats!!.lowWifi =
                            TrafficInfoModel(
                                ActivityRewardUtils.formatBytes(wifiTotal),
                                Math.round((wifiTotal * 100.0f / total)).toInt()
                            )
                    }
                    // The resulting type is 1 on API 23 and above with usage-stats permission, 0
                    // on API 23 and above without it, and -1 below API 23.
                    if (Build.VERSION.SDK_INT >= 23) {
                        val perm = DataUsageHelper(activity!!)
                        if (perm.hasUsageStatsPermission(activity)) {
                            // All four daily and monthly counters are read before type is set to
                            // 1, so if one of them throws, type keeps its earlier value.
                            val todayMobile = perm.getTodayMobileBytes()
                            val todayWifi = perm.getTodayWifiBytes()
                            val total0 = todayMobile + todayWifi
                            val monthMobile = perm.getMonthMobileBytes()
                            val monthWifi = perm.getMonthWifiBytes()
                            val mTotal = monthMobile + monthWifi
                            trafficStats!!.type = 1
                            // Today's shares are split the same way; for example 250 mobile and
                            // 750 Wi-Fi bytes give 25 and 75 percent, and a zero total leaves both
                            // at the defaults.
                            if (total0 > 0) {
                                trafficStats.todayMobile =
                                    TrafficInfoModel(
                                        ActivityRewardUtils.formatBytes(todayMobile),
                                        Math.round(((todayMobile.toFloat() * 100.0f) / total0))
                                            .toInt()
                                    )
                            }
                            if (total0 > 0) {
                                trafficStats.todayWifi = TrafficInfoModel(
                                    ActivityRewardUtils.formatBytes(
                                        todayWifi
                                    ),
                                    Math.round(((todayWifi.toFloat() * 100.0f) / total0)).toInt()
                                )
                            }
                            // Monthly shares use the month totals and are skipped when those add
                            // up to zero.
                            if (mTotal > 0) {
                                trafficStats.monthMobile = TrafficInfoModel(
                                    ActivityRewardUtils.formatBytes(
                                        monthMobile
                                    ),
                                    Math.round(((monthMobile.toFloat() * 100.0f) / mTotal)).toInt()
                                )
                            }
                            if (mTotal > 0) {
                                trafficStats.monthWifi = TrafficInfoModel(
                                    ActivityRewardUtils.formatBytes(
                                        monthWifi
                                    ),
                                    Math.round(((monthWifi.toFloat() * 100.0f) / mTotal)).toInt()
                                )
                            }
                        } else trafficStats!!.type = 0
                    } else trafficStats!!.type = -1
                } catch (exception: Exception) {
                    e = exception
                }
                if (e != null) {
                    e.printStackTrace()
                }
                val trafficStats2 = trafficStats
                // The callback is always called on the UI thread through a type-11 instance, even
                // after an exception.
                activity!!.runOnUiThread(DispatchRunnable(callback, trafficStats2))
            }

            11 -> {
                val callback =
                    target as ActivityRewardUtils.HeadDataCallback?
                val trafficStats = argument as NetworkTrafficStats?
                callback!!.onTrafficLoaded(
                    trafficStats
                )
            }

            // The keyboard is requested only while the dialog is still showing, since this runs
            // after a delay and the dialog may have closed.
            12 -> {
                val dialog = target as CaptchaDialog?
                val context = argument as Context?
                if (dialog!!.isShowing) {
                    dialog.inputField.requestFocus()
                    (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                        dialog.inputField,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
            }

            // The coin count is written as given, and the cash figure is derived from it through
            // UserInfoPrefs with a prefix and unit suffix; the red-currency pair comes only from
            // stored prefs.
            13 -> {
                val dialog = target as CoinCountCashView?
                val count = argument as String?
                dialog!!.number.setText(count)
                dialog.cashView.text =
                    "≈" + UserInfoPrefs.getCountCoinToCash(dialog.context, count) + "元"
                dialog.numberRed.setText(
                    UserInfoPrefs.getStringValue(
                        dialog.context,
                        UserInfoPrefs.PREFS_RED_CURRENCY
                    )
                )
                dialog.cashRedview.text =
                    "≈" + UserInfoPrefs.getCountRedCurrencyToCash(dialog.context) + "元"
            }

            // The counter is decremented before tick, so tick sees the value already reduced by
            // one; the same order holds for types 15, 16 and 19.
            14 -> {
                val activity2 = target as CountDownOriginView?
                val callback = argument as Function0<Unit>?
                activity2!!.remainingSeconds--
                activity2.tick(callback)
            }

            15 -> {
                val activity2 = target as CountDownView?
                val callback = argument as Function0<Unit>?
                activity2!!.remainingSeconds--
                activity2.tick(callback)
            }

            16 -> {
                val activity2 = target as CountDownWhiteXView?
                val callback = argument as Function0<Unit>?
                activity2!!.remainingSeconds--
                activity2.tick(callback)
            }

            // The container is shown only when it is GONE; an INVISIBLE container stays as it is.
            17 -> {
                val mTextView = target as TextView?
                val baseInfoFragmentAdDialog = argument as BaseInfoAdDialog?
                mTextView!!.isClickable = true
                val mFrameLayout = baseInfoFragmentAdDialog!!.adContainer
                if (mFrameLayout.visibility == View.GONE) mFrameLayout.visibility = View.VISIBLE
            }

            18 -> {
                val layout_content = target as RelativeLayout?
                val adInfoView = argument as AdInfoView?
                layout_content!!.isClickable = true
                if (adInfoView!!.visibility == View.GONE) adInfoView.visibility = View.VISIBLE
            }

            19 -> {
                val activity2 = target as SpecAdADialog?
                val textView = argument as TextView?
                activity2!!.countdownSeconds--
                activity2.updateCountdownText(textView!!)
            }

            // Without a share helper the result is dropped silently.
            20 -> {
                val view = target as ShareApi?
                val data = argument as ShareData?
                val shareHelper = view!!.shareHelper
                if (shareHelper != null) shareHelper.onResult(
                    data
                )
            }

            // The listener is optional, but the error is logged and the handler unbound in every
            // case.
            21 -> {
                val helper = target as QqShareHandler?
                val result = argument as ShareResult?
                val listener = helper!!.shareConfig
                if (listener != null) listener.onError(
                    result!!.code,
                    result.message
                )
                ShareLogUtil.logError(result!!.message)
                helper.unbind()
            }

            // Forwards the result bundle to the listener if one is set, then always unbinds the
            // handler.
            22 -> {
                val helper = target as QqShareHandler?
                val result = argument as Bundle?
                val listener = helper!!.shareConfig
                if (listener != null) listener.onComplete(result)
                helper.unbind()
            }

            // The token reply and the user-info reply are both put into the same bundle, which
            // goes out once through notifyResult at the end.
            23 -> {
                val resp = target as SendAuth.Resp?
                val callback = argument as WechatCallback?
                val code = resp!!.code
                val bundle = Bundle()
                val url =
                    "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + callback!!.appId + "&secret=" + callback.appSecret + "&grant_type=authorization_code&code=" + code
                val token = HttpUtil.get(url)
                callback.putResult(token, bundle)
                // The raw token reply is also stored through SdkTokenStore under the key 4 before
                // the user-info request.
                SdkTokenStore.saveToken(callback.context, 4, token)
                var infoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
                // If the token reply is not a JSON object with both fields, the exception is
                // printed and the user-info URL keeps only its base, but the request is still
                // sent.
                try {
                    val tokenJson =
                        JSONTokener(token).nextValue() as JSONObject
                    infoUrl =
                        "https://api.weixin.qq.com/sns/userinfo?access_token=" + tokenJson.getString("access_token") + "&openid=" + tokenJson.getString(
                            "openid"
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val info = HttpUtil.get(infoUrl)
                callback.putResult(info, bundle)
                callback.notifyResult(bundle)
            }

            24 -> {
                val helper = target as WeChatShareHandler?
                val result = argument as ShareResult?
                val listener = helper!!.shareConfig
                if (listener != null) listener.onError(
                    result!!.code,
                    result.message
                )
                ShareLogUtil.logError(result!!.message)
                helper.unbind()
            }

            25 -> {
                val data = target as ShareData?
                val resolver = argument as ImageResolver?
                val title: String? = data!!.title
                val description: String? = data.summary
                val id: Int = data.imageResId
                val url = data.url
                val path = data.imagePath
                val type = data.imageType
                val extraContent: String? = data.extra
                // The summary is used unless it is empty and the title is not; for example summary
                // "", title "A" and extra "B" give "AB".
                var shareContent: String? = if (TextUtils.isEmpty(description) &&
                    !TextUtils.isEmpty(title)
                ) title else description
                shareContent += extraContent
                var extraPath: String? = null
                var extraId = 0
                // 0 passes the id, 1 saves the image locally and passes its path, 2 passes the url
                when (type) {
                    0 -> extraId = id

                    1 -> {
                        try {
                            val ret = ShareStringUtil.saveImage(
                                path, ShareImageUtil.DIR,
                                "sharepic.jpg"
                            )
                            // The local path is set only when saveImage returns 0; any other
                            // return leaves extraPath null.
                            if (ret == 0) {
                                extraPath = ShareImageUtil.PATH
                            }
                        } catch (e: Exception) {
                            // After resolve(null) the code still goes on to start the share
                            // activity, with a null path.
                            resolver!!.resolve(null)
                        }
                    }

                    2 -> extraPath = url
                }
                // The intent is started only while the resolver's activity is not finishing.
                if (!resolver!!.activity!!.isFinishing) {
                    val context = resolver.activity
                    val intent = Intent(context, WeiboShareActivity::class.java)
                    intent.putExtra("extraContent", shareContent)
                    intent.putExtra("extraPath", extraPath)
                    intent.putExtra("extraId", extraId)
                    context!!.startActivity(intent)
                }
            }

            26 -> {
                val pathCallback = target as PathCallback?
                val path = argument as String?
                pathCallback!!.onPath(path)
            }

            // A path is stored only when a record exists for the bundle and its savePath is still
            // blank, so the first path recorded is kept and later ones are ignored.
            27 -> {
                val bundle = target as String?
                val savePath = argument as String?
                val mGalraTixModel =
                    GalraTixDao.findByBundle(bundle!!)
                if (mGalraTixModel == null || mGalraTixModel.savePath.isNullOrBlank()) {
                    if (mGalraTixModel != null) {
                        mGalraTixModel.savePath = savePath
                        // The lock is the shared Unit object, so every block in the process
                        // synchronised on Unit waits for this one.
                        synchronized(Unit) {
                            val database: SQLiteDatabase?
                            try {
                                // The update rewrites every column of the matching
                                // ad_material_info row, not just savePath; errors are swallowed
                                // and the database is closed in finally either way.
                                database = GalraTixDao.dbHelper.openWritable()
                                val values = ContentValues()
                                values.put("adBundle", mGalraTixModel.adBundle)
                                values.put("adName", mGalraTixModel.adName)
                                values.put("adDownloadUrl", mGalraTixModel.adDownloadUrl)
                                values.put("adIcon", mGalraTixModel.adIcon)
                                values.put("adCompany", mGalraTixModel.adCompany)
                                values.put("adDesc", mGalraTixModel.adDesc)
                                values.put("adVersion", mGalraTixModel.adVersion)
                                values.put("adType", mGalraTixModel.adType)
                                values.put("adSourceType", mGalraTixModel.adSourceType)
                                values.put("adFormType", mGalraTixModel.adFormType)
                                values.put("savePath", mGalraTixModel.savePath)
                                values.put("createTime", mGalraTixModel.createTime)
                                values.put("adId", mGalraTixModel.adId)
                                database?.update(
                                    "ad_material_info",
                                    values,
                                    "adBundle=?", arrayOf(mGalraTixModel.adBundle.toString())
                                )
                            } catch (e: Exception) {
                            } finally {
                                GalraTixDao.dbHelper.closeDatabase()
                            }
                        }
                    }
                }
            }

            // With no AdLoadCallback in the task's extra the result is dropped.
            28 -> {
                val adTask = target as AdTask?
                val result = argument as GDTOpenUrlResult?
                val loadCallback = adTask!!.extra as AdLoadCallback?
                loadCallback?.onLoaded(result!!.data)
            }

            else -> {
                // Reached for type 29 and for any code without a branch above.
                val adBannerAdapterView = target as MixedAdBannerAdapterView?
                val adData = argument as GDTAdData?
                adBannerAdapterView!!.showAd(adData)
            }
        }
    }

    /**
     * Copies the primary constructor parameters into the fields read by run().
     */
    init {
        this.type = type
        this.target = target
        this.argument = argument
    }
}
