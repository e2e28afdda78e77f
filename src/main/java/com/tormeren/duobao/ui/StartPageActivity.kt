/*
 * Acts as the launch screen and is gated by privacy consent. The consent flag is stored in the
 * "clprivacy" preferences under a key that carries the configured agreement version. If consent is
 * recorded, it initialises the app, shows a splash ad, logs launch analytics and routes to login,
 * the review screen or the main screen. If not, it shows a privacy agreement dialog, and agreeing
 * stores the flag and routes the same way. The ad click state is shared across lifecycle
 * callbacks: a click marks adClicked, onPause turns it into resumeFromAd, and onResume then routes
 * onward. Both routing methods read launcherIntent, which initStartPage sets before anything else.
 */
package com.tormeren.duobao.ui

import service.IgnoreCallback
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppInitManager
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.main.MainActivity
import com.tormeren.duobao.ui.main.review.ViewTrafficManagerActivity
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.extra.StartUpUtils
import com.tormeren.duobao.widget.SplashView
import com.tormeren.duobao.widget.dialog.CustomDialogFragment
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.NetworkUtils
import com.dratetia.support.clutils.utils.StatusBarUtil
import com.dratetia.support.privacy.CLPrivacyAgreementDialog
import com.dratetia.support.privacy.PrivacyCallback
import com.gewi.zcdzt.R
import com.tormeren.duobao.utils.LoginUtils
import app.api.ApiService
import app.api.MainApi
import app.api.PassportApi
import reward.RewardCache
import cn.branonex.analytics.AnalyticsAgent
import config.ConfigManager
import service.ServiceLocator
import java.util.ArrayList

class StartPageActivity : AppCompatActivity() {

    /**
     * Set only on the consented path. It stays null while the privacy dialog is showing.
     */
    private var splashView: SplashView? = null

    /**
     * Assigned first in initStartPage, before any callback that reads it can run.
     */
    private lateinit var launcherIntent: Intent

    /**
     * Set in onPause after an ad click. The next onResume then leaves the splash for the next
     * page.
     */
    @Volatile
    private var resumeFromAd: Boolean = false

    /**
     * Set by the splash ad's click callback. onPause reads it and clears it.
     */
    @Volatile
    private var adClicked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flags and insets are set before super.onCreate and setContentView, so the
        // first layout already draws full screen.
        StatusBarUtil.setStatusBarColor(this, 0)
        if (StatusBarUtil.isMarshmallowOrAbove()) {
            val window: Window? = window
            if (window != null) {
                // From Android P, content may extend into the display-cutout area along the short
                // edges.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    val attributes = window.attributes
                    attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    window.attributes = attributes
                }
                // The layout is drawn edge to edge and the status and navigation bars are hidden.
                // A swipe brings them back only for a moment.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                StatusBarUtil.getInsetsController(this).hide(WindowInsetsCompat.Type.systemBars())
                StatusBarUtil.getInsetsController(this).systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_page)
        initStartPage()
    }

    /**
     * On the consented path, every step runs in order until one of three early exits: a push
     * message, an "openNothing" deep link or a "_from_" value of 1. The non-consented path only
     * shows the agreement dialog, and the routing then happens in onAgree.
     */
    fun initStartPage() {
        // Kept so both routing methods pass the launching intent on to LaunchRouter.startNext
        // together with the target activity.
        launcherIntent = intent
        // The key carries the configured agreement version. For example, version "3" gives
        // "privacyAgreement-3". A new version value misses the stored flag, so the consent dialog
        // shows again. Loading opens the config store (and refreshes "common"), so the stored
        // version is read.
        ConfigManager.getInstance().loadConfig(applicationContext, "common")
        val prefs = getSharedPreferences("clprivacy", Context.MODE_PRIVATE)
        val keyPrivacyAgreementVersion = "privacyAgreement-"
        val keyAgreement = keyPrivacyAgreementVersion +
                ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version")
        // A missing key reads as false. So a first launch, or a new agreement version, takes the
        // dialog branch.
        if (prefs.getBoolean(keyAgreement, false)) {
            AppInitManager.init(this)
            splashView = findViewById(R.id.ad_view)
            splashView?.startLoadAd()
            // Skipping or finishing the ad routes through navigateToNextPage, which forwards the
            // launch intent.
            splashView?.skipCallback = { navigateToNextPage(this@StartPageActivity) }
            splashView?.clickCallback = {
                adClicked = true
            }
            StartUpUtils.startUp()
            ConfigManager.getInstance().loadConfig(AppContext.getContext(), "cladbandroid")
            if (RewardDialogTracker.isFirstDay) {
                AnalyticsHelper.eventCount(
                    this@StartPageActivity, "1Day_User_Live",
                    "首日用户激活（需同猫头鹰的UV一致）"
                )
            }
            // Launches with the "_extra_form_notify_" extra log two counters and a reward-cache
            // event. The extra's own value is logged as the "ts_page_show" label.
            if (launcherIntent.getStringExtra("_extra_form_notify_") != null) {
                AnalyticsHelper.eventCount(
                    AppContext.getContext(),
                    "fhb_hacker_enter",
                    "启动_" + "1"
                )
                RewardCache.getInstance().onEvent(
                    "type_source_app_start",
                    "1"
                )
                AnalyticsHelper.eventCount(
                    this@StartPageActivity, "ts_page_show",
                    launcherIntent.getStringExtra("_extra_form_notify_")
                )
            }
            // An intent carrying both push-message extras stops here without routing. The splash
            // ad stays up, and its skip callback still routes onward later.
            if (launcherIntent.hasExtra("msgId") && launcherIntent.hasExtra("notificationActionType")) {
                return
            }
            // A data URI with openNothing=1 routes at once with a plain intent, so the launch
            // intent is not forwarded through LaunchRouter. The activity then finishes before any
            // launch analytics.
            if (launcherIntent.getData() != null && TextUtils.equals(
                    launcherIntent.data!!.getQueryParameter("openNothing"),
                    "1"
                )
            ) {
                if (!LoginUtils.isLoggedIn(this)) {
                    LoginActivity.Launcher.start(this)
                } else if (FeatureFlags.isReviewEnabled(this)) {
                    startActivity(Intent(this, ViewTrafficManagerActivity::class.java))
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finish()
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val window: Window? = getWindow()
                if (window != null) {
                    // MIUI: switch the status bar to dark mode via reflection
                    val ownerClass: Class<*> = window.javaClass
                    // On devices without the MIUI layout-params class, Class.forName throws. The
                    // exception is swallowed, so nothing changes there.
                    try {
                        val layoutParamsClass =
                            Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                        val darkModeFlagField =
                            layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                        val darkModeFlag = darkModeFlagField.getInt(layoutParamsClass)
                        val extraFlagField = ownerClass.getMethod(
                            "setExtraFlags",
                            *arrayOf<Class<*>>(
                                Int::class.javaPrimitiveType!!,
                                Int::class.javaPrimitiveType!!
                            )
                        )
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                    } catch (ignored: Exception) {
                    }
                }
            }
            AnalyticsHelper.eventCount(
                this@StartPageActivity, "Launch_Page_Show",
                "启动页的展示"
            )
            DeviceUtils.getVersionCode(this)
            AppPrefs.getWelcomeAppCode(this)
            // A "_from_" extra of 1 skips waiting for the ad and routes at once. Any other value,
            // or no extra at all (which reads as 0), continues.
            if (launcherIntent.getIntExtra("_from_", 0) == 1) {
                launchNextPage()
                finish()
                return
            }
            // For a logged-in user, the auth cookie is refreshed with its response ignored, the
            // user's info is fetched, and a user-info call carrying the RiskInfo smdid is handed
            // to RetrofitSetup. All of this happens while the splash ad is showing.
            if (LoginUtils.isLoggedIn(this)) {
                ServiceLocator.get(PassportApi::class.java).refreshAuthCookie()
                    .enqueue(IgnoreCallback())
                MineInfoLoader.fetchMineInfo()
                RetrofitSetup.setup(
                    ServiceFactory
                        .createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
                        .fetchUserInfo(RiskInfo.getSmdid())
                )
            }
        } else {
            // The agreement dialog's arguments: a title, the protocol text resource and a
            // description. content_format_args lists the privacy-policy URL first and the
            // user-agreement URL second.
            val args = Bundle()
            args.putString("protocol_title", "隐私保护提示")
            args.putInt("protocol_content", R.string.cllg_dratetia_protocol)
            args.putString(
                "protocol_des",
                "如您同意此协议，请点击「同意」并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。"
            )
            val urlList = ArrayList<String>()
            urlList.add(this.getString(R.string.cllg_privacy_protocol_url))
            urlList.add(this.getString(R.string.cllg_user_protocol_url))
            args.putStringArrayList("content_format_args", urlList)
            val privacyCallback: PrivacyCallback = object : PrivacyCallback {
                // Links in the agreement text open in the in-app browser, and the dialog stays
                // open.
                override fun onLinkClick(url: String) {
                    CommonBrowserActivity.openUrl(this@StartPageActivity, url)
                }

                // The flag is written under the same versioned key that initStartPage checks, so
                // the next launch takes the consented path. This path routes straight on without a
                // splash ad.
                override fun onAgree(dialog: DialogFragment) {
                    val prefs: SharedPreferences =
                        this@StartPageActivity.getSharedPreferences("clprivacy", Context.MODE_PRIVATE)
                    val keyPrivacyAgreementVersion = "privacyAgreement-"
                    val keyAgreement = keyPrivacyAgreementVersion +
                            ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version")
                    prefs.edit().putBoolean(keyAgreement, true).apply()
                    AppInitManager.init(this@StartPageActivity)
                    navigateToNextPage(this@StartPageActivity)
                }

                // Declining does not close the app at once. It shows a second, non-cancelable
                // dialog whose two buttons are wired to DialogButtonListener with indices 0 and 1.
                override fun onDisagree(dialog: DialogFragment) {
                    val fragment = CustomDialogFragment()
                    val args = Bundle()
                    args.putString("title", "隐私保护提示")
                    args.putString(
                        "content",
                        "我们坚决保障您的隐私信息安全，您的信息仅用于为您提供服务或改善服务体验。\n" +
                                "如您确实无法认同此政策，可退出应用。\n"
                    )
                    args.putFloat("titleFontSize", 18f)
                    args.putFloat("contentFontSize", 12f)
                    args.putInt("contentGravity", Gravity.START)
                    args.putString("buttonConfirmText", "退出应用")
                    args.putString("buttonCancelText", "返回")
                    fragment.setCancelable(false)
                    fragment.setArguments(args)
                    fragment.setPositiveButtonListener(DialogButtonListener(this@StartPageActivity, 0))
                    fragment.setNegativeButtonListener(DialogButtonListener(this@StartPageActivity, 1))
                    fragment.showDialog(this@StartPageActivity.supportFragmentManager)
                }
            }
            // The dialog is not added if the activity is already finishing.
            if (!isFinishing()) {
                val dialog = CLPrivacyAgreementDialog()
                dialog.arguments = args
                dialog.setPrivacyCallback(privacyCallback)
                dialog.setCancelable(false)
                val manager: FragmentManager = supportFragmentManager
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                // Any earlier agreement dialog with the same tag is removed in the same
                // transaction that adds the new one, so only one instance stays attached.
                val fDialog: Fragment? = manager.findFragmentByTag("CLPrivacyAgreementDialog")
                if (fDialog != null) {
                    transaction.remove(fDialog)
                }
                transaction.add(dialog, "CLPrivacyAgreementDialog").commitAllowingStateLoss()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsAgent.onPause(this)
        // For example, a user taps the ad and it opens another screen. This pause then sets
        // resumeFromAd and clears adClicked, so the return to this activity routes onward.
        if (adClicked) {
            resumeFromAd = true
            adClicked = false
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsAgent.onResume(this)
        // On the first resume resumeFromAd is false, so only the return after an ad click routes
        // from here.
        if (resumeFromAd) {
            launchNextPage()
        }
    }

    private fun launchNextPage() {
        // A missing network only shows a toast. The routing below still runs.
        val networkFlag = NetworkUtils.isNetworkUnavailable(applicationContext)
        if (networkFlag) {
            Toast.makeText(
                applicationContext,
                "没有可用网络，请确认已连接网络！", Toast.LENGTH_LONG
            ).show()
        }
        // Users who are not logged in go to login. Logged-in users go to the review screen when
        // that feature flag is on, and to MainActivity otherwise. The launch intent is forwarded
        // in the last two cases.
        if (!LoginUtils.isLoggedIn(this)) {
            LoginActivity.Launcher.start(this)
        } else if (FeatureFlags.isReviewEnabled(this)) {
            LaunchRouter.startNext(this, launcherIntent, ViewTrafficManagerActivity::class.java)
        } else {
            LaunchRouter.startNext(this, launcherIntent, MainActivity::class.java)
        }
        finish()
    }

    companion object {
        /**
         * Does the same routing as launchNextPage for the given activity. Being in the companion
         * lets it read that activity's private launcherIntent, and it is used from both the skip
         * callback and onAgree.
         */
        fun navigateToNextPage(fragment: StartPageActivity) {
            val appContext = fragment.applicationContext
            if (NetworkUtils.isNetworkUnavailable(appContext)) {
                Toast.makeText(appContext, "没有可用网络，请确认已连接网络！", Toast.LENGTH_LONG).show()
            }
            if (!LoginUtils.isLoggedIn(fragment)) {
                LoginActivity.Launcher.start(fragment)
            } else if (FeatureFlags.isReviewEnabled(fragment)) {
                LaunchRouter.startNext(
                    fragment,
                    fragment.launcherIntent,
                    ViewTrafficManagerActivity::class.java
                )
            } else {
                LaunchRouter.startNext(fragment, fragment.launcherIntent, MainActivity::class.java)
            }
            fragment.finish()
        }
    }
}
