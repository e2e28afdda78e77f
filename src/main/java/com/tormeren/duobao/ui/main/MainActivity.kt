package com.tormeren.duobao.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.app.AppTimerTask
import com.tormeren.duobao.app.MainThreadHandler
import com.tormeren.duobao.app.PeriodicReportTask
import com.tormeren.duobao.app.SDKInitiator
import com.tormeren.duobao.app.SharedPrefsBase
import com.tormeren.duobao.model.main.RewardModel
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.main.fragment.FragmentGetMoney
import com.tormeren.duobao.ui.main.fragment.FragmentMain
import com.tormeren.duobao.ui.main.fragment.FragmentMine
import com.tormeren.duobao.ui.main.fragment.FragmentMobileData
import com.tormeren.duobao.ui.main.rewardHelper.RewardHelper
import com.tormeren.duobao.ui.main.widget.MainGuideView
import com.tormeren.duobao.utils.AdTipUtils
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.UpdateCallback
import com.tormeren.duobao.widget.servicehelper.RoundDividerBgView
import com.dratetia.support.ad.view.SplashAdView
import com.dratetia.support.clupdate.AppUpdater
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DeviceIdentifier
import com.dratetia.support.clutils.utils.StatusBarUtil
import com.dratetia.support.courier.CourierRegistry
import com.gewi.zcdzt.R
import com.google.android.material.tabs.TabLayout
import ad.api.AdCache
import app.model.RewardDetailInfo
import app.permission.PermissionHelper
import app.prefs.UserInfoPrefs
import cn.branonex.analytics.AnalyticsAgent
import cn.branonex.valbevia.feature.ValbeViaFacade
import event.BadgeEvent
import event.GuideHighlight
import event.IndexChangeEvent
import event.LogoutEvent
import event.NewUserEvent
import event.ShowSignEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.tormeren.duobao.ui.LaunchRouter

/**
 * The logged-in home: a bottom tab bar over the money-making tabs, with badges, the login gate on
 * "Mine", double-Back exit and the start-up chores. Review mode uses ViewMainActivity instead.
 */
class MainActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    private lateinit var tab: TabLayout
    private lateinit var mainViewModel: MainActivityViewModel
    private lateinit var tabHelper: MainTabHelper
    private lateinit var guideView: MainGuideView
    private var selectedTab = 0
    private var lastBackPressTime = 0L

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun init() {
        AppPrefs.incrementOpenAppCount(this)
        DeviceIdentifier.getInstance(this)
        AppUpdater.update(this, DeviceIdentifier.deviceUuid.toString(), UpdateCallback(this))
        // Both tasks first run one minute after start.
        MainThreadHandler.handler.postDelayed(PeriodicReportTask.INSTANCE, 60_000)
        MainThreadHandler.handler.postDelayed(AppTimerTask.PERIODIC, 60_000)
        showHomePagePictureAd()
        CourierRegistry.instance.notifyAppStart()
        SDKInitiator.mainActInit(this)
        EventBus.getDefault().register(this)

        mainViewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)
        tab = findViewById(R.id.tab)
        guideView = findViewById(R.id.guide_view)
        // After the guide's last step the home tab loads the daily sign-in (sticky: it may register later).
        guideView.dismissCallback = { EventBus.getDefault().postSticky(ShowSignEvent()) }
        val mainTabs = mutableListOf(
            TabData("\u9996\u9875", R.drawable.selector_tab_a, FragmentMobileData::class.java, "tab1"),
            TabData("\u6D3B\u52A8", R.drawable.selector_tab_b, FragmentMain::class.java, "tab2"),
            TabData("\u53D1\u73B0", R.drawable.selector_tab_c, FragmentGetMoney::class.java, "tab3"),
            TabData("\u6211\u7684", R.drawable.selector_tab_d, FragmentMine::class.java, "tab4")
        )
        tabHelper = MainTabHelper(this, R.id.fragmentContainer, tab, ImageView(this), RoundDividerBgView(this, null), mainTabs)
        val fragmentManager = supportFragmentManager
        // Only the tabs kept by the helper get a tab view, so tab, badge and entry indexes agree.
        tabHelper.tabEntries.forEach { entry ->
            tabHelper.addTab(mainTabs.first { it.tag == entry.tag })
            // Fragments restored after recreation are hidden and shown again on their first selection.
            val restored = fragmentManager.findFragmentByTag(entry.tag)
            if (restored != null && !restored.isHidden) {
                fragmentManager.beginTransaction().hide(restored).commitAllowingStateLoss()
            }
            entry.fragment = restored
        }
        tab.addOnTabSelectedListener(this)
        // tabs must be set before selectTab, which reads it.
        mainViewModel.tabs = tabHelper.tabEntries.map { entry -> mainTabs.first { it.tag == entry.tag } }
        mainViewModel.tabList.value = mainViewModel.tabs
        val tabFunction = MainTabMapFunction(mainViewModel, 0)
        val statusBarFunction = MainTabMapFunction(mainViewModel, 1)
        mainViewModel.selectedTab.observe(this, Observer<Int> { index ->
            (tabFunction.apply(index) as Int?)?.let { showTab(it) }
            @Suppress("UNCHECKED_CAST")
            (statusBarFunction.apply(index) as LiveData<StatusBarData?>).value?.let { applyStatusBar(it) }
        })
        mainViewModel.selectTab(intent?.getIntExtra("tabIndex", -1)?.takeIf { it >= 0 } ?: 0)
        LaunchRouter.handleIntent(this, intent)
    }

    /** Once per time the flag is set, the cached start-up picture ad is shown. */
    private fun showHomePagePictureAd() {
        if (SharedPrefsBase.getBoolean("duobao_common_status", this, "whether_invoke_home_page_picture_url", false)) {
            SharedPrefsBase.putBoolean("duobao_common_status", this, "whether_invoke_home_page_picture_url", false)
            val ad = AdCache.getAd(ValbeViaFacade.getConfigValue("tzbwz_kp_common"))
            if (ad != null) {
                AdTipUtils.checkDownloadTip(this, ad) {
                    ad.detachView(SplashAdView(this))
                }
            }
        }
    }

    /** Hides the shown fragment and shows (or first adds) the one of the given tab; the tab fragments keep their views and react to onHiddenChanged. */
    private fun showTab(index: Int) {
        tab.getTabAt(index)?.takeIf { !it.isSelected }?.select()
        val target = tabHelper.tabEntries.getOrNull(index) ?: return
        val transaction = supportFragmentManager.beginTransaction()
        val current = tabHelper.currentEntry
        if (current != null && current != target) {
            current.fragment?.let { transaction.hide(it) }
        }
        val fragment = target.fragment
        if (fragment == null) {
            val created = Fragment.instantiate(this, target.clazz.name, target.args)
            target.fragment = created
            transaction.add(tabHelper.containerId, created, target.tag)
        } else {
            transaction.show(fragment)
        }
        tabHelper.currentEntry = target
        transaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    private fun applyStatusBar(data: StatusBarData) {
        StatusBarUtil.setSystemUiFlags(this, true)
        StatusBarUtil.setStatusBarColor(this, if (data.bg == -1) android.graphics.Color.WHITE else data.bg)
        // Light content on a transparent bar needs light icons; the default bar has dark icons.
        StatusBarUtil.setLightStatusBar(this, !data.isLight)
    }

    private fun mineTabIndex(): Int = tabHelper.tabEntries.indexOfFirst { it.tag == "tab4" }

    override fun onTabSelected(tabItem: TabLayout.Tab?) {
        val position = tabItem?.position ?: return
        if (position == mineTabIndex() && !LoginUtils.isLogin(this)) {
            startActivity(Intent(this, LoginActivity::class.java))
            tab.getTabAt(selectedTab)?.select()
            return
        }
        selectedTab = position
        mainViewModel.selectTab(position)
    }

    override fun onTabUnselected(tabItem: TabLayout.Tab?) {}

    override fun onTabReselected(tabItem: TabLayout.Tab?) {}

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra reads as -1, which selectTab ignores, so the current tab stays.
        mainViewModel.selectTab(intent?.getIntExtra("tabIndex", -1))
        LaunchRouter.handleIntent(this, intent)
    }

    override fun onResume() {
        super.onResume()
        MineInfoLoader.fetchMineInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event)
        }
        if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            val now = System.currentTimeMillis()
            if (now - lastBackPressTime > 2000) {
                lastBackPressTime = now
                Toast.makeText(this, "\u518d\u6309\u4E00\u6B21\u9000\u51FA\u7A0B\u5E8F", Toast.LENGTH_SHORT).show()
            } else {
                AnalyticsAgent.onExit(this)
                finish()
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Subscribe
    fun indexChange(event: IndexChangeEvent) {
        mainViewModel.selectTab(tabHelper.tabEntries.indexOfFirst { it.tag == "tab3" })
    }

    /** The new-user guide keeps each step's spot; the first spot shows it until the guide was once gone through. */
    @Subscribe
    fun guideHighlight(event: GuideHighlight) {
        when (event.step) {
            1 -> {
                guideView.stepOne = event
                if (guideView.guideStep == 1 && SharedPrefsBase.getBoolean("duobao_common_status", this, "new_user_guide_show", true)) {
                    guideView.recognizeRect.highlightRect = RectF(event.left.toFloat(), event.top.toFloat(),
                        (event.left + event.width).toFloat(), (event.top + event.height).toFloat())
                    guideView.visibility = View.VISIBLE
                }
            }
            2 -> guideView.stepTwo = event
            else -> guideView.stepThree = event
        }
    }

    @Subscribe
    fun loginOut(event: LogoutEvent) {
        finish()
    }

    /** The Mine tab shows "开奖" while an activity is pending, else the unread notice count. */
    @Subscribe
    fun setBadgeEvent(event: BadgeEvent) {
        val activityNum = UserInfoPrefs.getIntValue(this, UserInfoPrefs.PREFS_ACTIVITY_NUMBER)
        val notifyNum = UserInfoPrefs.getIntValue(this, UserInfoPrefs.PREFS_NOTIFY_NUMBER)
        val text = when {
            activityNum > 0 -> "\u5F00\u5956"
            notifyNum > 0 -> notifyNum.toString()
            else -> null
        }
        tabHelper.updateBadge(mineTabIndex(), text)
    }

    @Subscribe
    fun updateNewUser(event: NewUserEvent) {
        val user = event.userInfo
        if (user == null || user.isNewUser != "1" || ActivityUtils.isActivityDestroyed(this)) {
            return
        }
        if (!LoginUtils.isLogin(this)) {
            LoginActivity.start(this)
            return
        }
        val manager = RewardHelper(this).rewardManager
        manager.isNewUserReward = true
        manager.rewardType = 11
        manager.listener = null
        manager.handleRewardData(RewardDetailInfo(null, null, null, RewardModel("1", user.newUserCoin, null), null))
    }

    companion object {
        @JvmStatic
        fun start(context: Context, tabIndex: Int) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                // Negative indexes are left out, so the activity keeps its tab.
                if (tabIndex >= 0) {
                    putExtra("tabIndex", tabIndex)
                }
            })
        }

        @JvmStatic
        fun launch(context: Context, tabIndex: Int) = start(context, tabIndex)
    }
}
