/*
 * Gives callers outside the app's own screens access to app features: login and phone-binding
 * entry points, browser and download launches, location lookups and environment flags. No deep
 * link is handled here, because both handleScheme overloads return false. The shared state is
 * UserSession's permissionCallback: loginCancel fires it and clears it, while loginDestroy clears
 * it along with the session. Every browser opener passes the url and title to
 * CommonBrowserActivity as the "news_url" and "news_title" extras.
 */
package com.tormeren.duobao.courier

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import event.RefreshEvent
import app.deeplink.DeepLinkHandler
import app.deeplink.LoginCallback
import app.location.LocationCache
import app.prefs.UserInfo
import app.prefs.UserInfoPrefs
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.CustomApplication
import com.tormeren.duobao.service.DownloadService
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.utils.UserSession
import com.dratetia.support.courier.annotation.CourierExported
import org.greenrobot.eventbus.EventBus

@CourierExported("app")
class AppCourierServer :
    DeepLinkHandler {

    override fun handleScheme(context: Context, uri: Uri): Boolean {
        return false
    }

    override fun handleScheme(context: Context, uri: Uri, bundle: Bundle?): Boolean {
        return false
    }

    /**
     * Forwards to the four-argument overload with a null callback.
     */
    @Deprecated("")
    fun doLogin(context: Context, scheme: String?, inReview: Boolean) {
        doLogin(context, scheme, inReview, null)
    }

    override fun onApplication(scheme: String) {}

    override fun onAppStart() {}

    /** app 退出 */
    fun onAppExit() {}

    /**
     * Opens the login screen only outside review. Neither scheme nor loginCallback changes what
     * happens.
     */
    fun doLogin(context: Context, scheme: String?, inReview: Boolean, loginCallback: LoginCallback?) {
        if (!inReview) {
            LoginActivity.Launcher.start(context)
        }
    }

    /**
     * In review it only calls isPhoneBound; otherwise it calls requirePhoneBound. Both receive
     * null as the second argument, so loginCallback is not passed on.
     */
    fun doBind(context: Context, inReview: Boolean, loginCallback: LoginCallback?) {
        if (inReview) {
            LoginUtils.getInstance().isPhoneBound(context, null)
        } else {
            LoginUtils.getInstance().requirePhoneBound(context, null)
        }
    }

    fun bindSuccess(map: Map<String, Any>?, phone: String) {
        val base_userinfo = CustomApplication.getAppContext()
            .getSharedPreferences("base_userinfo", Context.MODE_PRIVATE)
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // phone by the time the broadcast below is received.
        base_userinfo.edit().putString("phone", phone).apply()
        LocalBroadcastManager.getInstance(CustomApplication.getAppContext())
            .sendBroadcast(Intent("receiver_bind_phone_success"))
    }

    fun notifyBrowserRefresh() {
        // Every subscriber on the default EventBus for RefreshEvent receives this event with the
        // value 1.
        EventBus.getDefault().post(RefreshEvent(1))
    }

    fun loginDestroy() {
        val userSession = UserSession.getInstance()
        // The callback is dropped before clear(), so it is released without being notified;
        // loginCancel is the path that notifies it.
        userSession.permissionCallback = null
        userSession.clear()
    }

    fun getCity(): String? {
        return LocationCache.getCity(CustomApplication.getAppContext())
    }

    fun getCityCode(): String? {
        return LocationCache.getCityCode(CustomApplication.getAppContext())
    }

    fun getDeviceToken(): String? {
        CustomApplication.getAppContext()
        return ""
    }

    //浏览器打开内容调用
    fun enterCommonBrowserActivity(context: Context, url: String?) {
        CommonBrowserActivity.openUrl(context, url)
    }


    fun openUrl(context: Context, url: String?, title: String?) {
        val intent = Intent(context, CommonBrowserActivity::class.java)
        intent.putExtra("news_url", url)
        intent.putExtra("news_title", title)
        // Starting an activity from the Application context requires FLAG_ACTIVITY_NEW_TASK; any
        // other context gets no flags here.
        if (context is Application) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Here the bundle is not added to the intent extras. It goes to startBrowser in the same slot
     * that openUrlWithBundle fills with startActivityBundle.
     */
    fun openUrl(context: Context, url: String?, title: String?, bundle: Bundle?) {
        val intent = Intent(context, CommonBrowserActivity::class.java)
        intent.putExtra("news_url", url)
        intent.putExtra("news_title", title)
        if (context is Application) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        CommonBrowserActivity.startBrowser(context, intent, bundle)
    }

    /**
     * 通过CommonBrowserActivity打开自身app的网页
     */
    fun openUrlWithBundle(context: Context, url: String?, title: String?, bundle: Bundle?) {
        val intent = Intent(context, CommonBrowserActivity::class.java)
        intent.putExtra("news_url", url)
        intent.putExtra("news_title", title)
        // The bundle is merged after the url and title, so a bundle key "news_url" or "news_title"
        // overrides those arguments.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (context is Application) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 通过CommonBrowserActivity打开自身app的网页
     * @param bundle 传入CommonBrowserActivity的参数
     * @param startActivityBundle 启动Activity的参数
     */
    fun openUrlWithBundle(
        context: Context?,
        url: String?,
        title: String?,
        bundle: Bundle?,
        startActivityBundle: Bundle?
    ) {
        val intent = Intent(context, CommonBrowserActivity::class.java)
        intent.putExtra("news_url", url)
        intent.putExtra("news_title", title)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (context is Application) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        CommonBrowserActivity.startBrowser(context, intent, startActivityBundle)
    }

    /**
     * 收集模块重置密码成功通知
     *
     * @param userInfo 获取到的用户信息
     */
    fun resetPwdSuccess(userInfo: String?) {
        // Gson returns null for a null string and throws on malformed JSON; whatever it returns is
        // stored as is.
        val userInfo1 = AppContext.getGson().fromJson(userInfo, UserInfo::class.java)
        UserInfoPrefs.saveUserInfo(CustomApplication.getAppContext(), userInfo1)
    }

    /**
     * 获取当前登录用户手机号码
     * @return 当前登录用户手机号码
     */
    fun getLoginUserPhone(context: Context?): String? {
        return LoginUtils.getPhone(context)
    }

    /**
     * 是否在审核状态
     *
     * @param context A Context of the application package implementing
     * this class.
     */
    fun inReview(context: Context?): Boolean {
        return FeatureFlags.isReviewEnabled(context)
    }

    /**
     * 是否是预发布环境
     */
    fun isPrePublishEvn(): Boolean {
        // Both environment checks are fixed to false, so callers treat the build as neither
        // pre-release nor test.
        return false
    }

    fun isTestEvn(): Boolean {
        return false
    }

    fun downloadFile(context: Context, url: String?, title: String?) {
        // The title and url travel to the service as the "extra_title" and "extra_url" extras.
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("extra_title", title)
        intent.putExtra("extra_url", url)
        context.startService(intent)
    }

    fun loginCancel() {
        val userSession = UserSession.getInstance()
        // The callback is read before the field is nulled, so onCancel fires at most once for a
        // stored callback, even if loginCancel runs again.
        val permissionCallback = userSession.permissionCallback
        permissionCallback?.onCancel()
        userSession.permissionCallback = null
    }
}
