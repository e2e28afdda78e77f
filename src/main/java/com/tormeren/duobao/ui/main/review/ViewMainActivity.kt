/*
 * Hosts the main screen: a bottom TabLayout whose three tabs swap fragments in one container, plus
 * start-up work such as update checks, delayed periodic tasks, a one-shot cached ad, and EventBus
 * handlers for badges, logout and new-user rewards. Tab changes flow one way: a tap or an intent
 * calls the view model's selectTab, which posts the index. The index observer then selects the
 * TabLayout tab and detaches or attaches fragments through TabManager. EventBus registration in
 * init is paired with unregistration in onDestroy.
 */
package com.tormeren.duobao.ui.main.review

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.app.AppTimerTask
import com.tormeren.duobao.app.MainThreadHandler
import com.tormeren.duobao.app.PeriodicReportTask
import com.tormeren.duobao.app.SharedPrefsBase
import com.tormeren.duobao.extra.arch.OffNullObserver
import com.tormeren.duobao.model.main.RewardModel
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.main.TabData
import com.tormeren.duobao.ui.main.rewardHelper.RewardHelper
import com.tormeren.duobao.utils.AdTipUtils
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.UpdateCallback
import com.tormeren.duobao.utils.inflate
import com.dratetia.support.ad.view.SplashAdView
import com.dratetia.support.clupdate.AppUpdater
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DeviceIdentifier
import com.dratetia.support.clutils.utils.StatusBarUtil
import com.dratetia.support.courier.CourierRegistry
import com.gewi.zcdzt.R
import com.google.android.material.tabs.TabLayout
import app.permission.PermissionHelper
import app.model.RewardDetailInfo
import app.prefs.UserInfoPrefs
import ad.api.AdCache
import com.tormeren.duobao.app.SDKInitiator
import cn.branonex.valbevia.feature.ValbeViaFacade
import cn.branonex.analytics.AnalyticsAgent
import badge.BadgeBuilder
import com.tormeren.duobao.utils.LoginUtils
import event.BadgeEvent
import event.IndexChangeEvent
import event.LogoutEvent
import event.NewUserEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.tormeren.duobao.ui.LaunchRouter

class ViewMainActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    
    private lateinit var tab: TabLayout
    private var selectedTab: Int = 0
    private var tabManager: TabManager? = null
    private lateinit var mainViewModel: ViewMainActivityViewModel
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; 0 means none
     * yet.
     */
    private var lastBackPressTime = 0L
    
    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Exit takes two presses: a press more than 2000 ms after the last recorded one shows a toast,
     * and a press within 2000 ms finishes. For example, presses at 10000 and 11500 differ by 1500,
     * so the second one exits. Every back event, including key-up and repeats, is consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                val now = System.currentTimeMillis()
                if (now - lastBackPressTime > 2000) {
                    lastBackPressTime = now
                    Toast.makeText(this, "\u518d\u6309\u4E00\u6B21\u9000\u51FA\u7A0B\u5E8F", Toast.LENGTH_SHORT).show()
                    return true
                } else {
                    AnalyticsAgent.onExit(this)
                    finish()
                }
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    @Subscribe
    fun indexChange(event: IndexChangeEvent) {
        // Always jumps to the tab at index 1, whatever the event carries.
        mainViewModel.selectTab(1)
    }

    @Subscribe
    fun loginOut(event: LogoutEvent) {
        finish()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getIntExtra returns -1 when start() put no extra, and a null intent gives null;
        // selectTab ignores both, so the current tab stays.
        val tabIndex = intent?.getIntExtra("tabIndex", -1)
        mainViewModel.selectTab(tabIndex)
        LaunchRouter.handleIntent(this, intent)
    }

    override fun init() {
        AppPrefs.incrementOpenAppCount(this)
        DeviceIdentifier.getInstance(this)
        val uuid = DeviceIdentifier.deviceUuid.toString()
        AppUpdater.update(this, uuid, UpdateCallback(this))
        // Both tasks first run one minute after the main screen is set up.
        MainThreadHandler.handler.postDelayed(PeriodicReportTask.INSTANCE, 60_000)
        MainThreadHandler.handler.postDelayed(AppTimerTask.PERIODIC, 60_000)
        // The flag is cleared as soon as it is read, so the cached ad is shown at most once each
        // time the flag is set.
        if (SharedPrefsBase.getBoolean("duobao_common_status", this, "whether_invoke_home_page_picture_url", false)) {
            SharedPrefsBase.putBoolean("duobao_common_status", this, "whether_invoke_home_page_picture_url", false)
            val ad = AdCache.getAd(ValbeViaFacade.getConfigValue("tzbwz_kp_common"))
            if (ad != null) {
                AdTipUtils.checkDownloadTip(this, ad) {
                    val kpView = SplashAdView(this)
                    ad.detachView(kpView)
                }
            }
        }
        CourierRegistry.instance.notifyAppStart()
        // As the main screen: the ad caches start here (the speed-up dialog takes its feed ad from them).
        SDKInitiator.mainActInit(this)
        // Registered here and unregistered in onDestroy, so the @Subscribe methods only receive
        // events while the activity exists.
        EventBus.getDefault().register(this)
        val tabIndex = intent?.getIntExtra("tabIndex", -1)
        // Scoped to this activity, so the same view model and its tab index are kept across
        // configuration changes.
        mainViewModel = ViewMainActivityViewModel::class.java.let { ViewModelProviders.of(this).get(it) }
        tab = findViewById(R.id.tab)
        // The listener is attached before any tab exists, so the first addTab, which TabLayout
        // selects automatically, already reaches onTabSelected.
        tab.addOnTabSelectedListener(this)
        // This observer is registered before the tab-index observer. It builds the TabManager that
        // the index observer needs, and it returns early while the manager is still null.
        mainViewModel.tabItemsLiveData.observe(this, OffNullObserver<List<TabData>> {
            tabManager = TabManager(this, R.id.fragmentContainer, this.tab, it)
            tabManager?.let { manager ->
                val fragmentManager = manager.activity.supportFragmentManager
                manager.tabData.forEachIndexed { index, tabData ->
                    val view = tab.inflate(R.layout.row_tab_indicator, false)
                    val icon = view.findViewById<ImageView>(R.id.icon)
                    val iconLayout = view.findViewById<View>(R.id.fl_icon)
                    icon.setImageResource(tabData.icon)
                    tab.addTab(tab.newTab().setCustomView(view).setText(tabData.title))
                    // Badge shown on the tab icon
                    val badge = BadgeBuilder(view.context)
                    badge.bindTarget(iconLayout)
                    badge.setGravityOffset(6.0f, true)
                    badge.setBadgePadding(5.0f, true)
                    badge.showShadow = false
                    badge.invalidate()
                    badge.setBadgeBackgroundColor(Color.parseColor("#F65348"))
                    // Badges are added in tab order, so each index in tabItems matches the tab's
                    // position.
                    manager.tabItems.add(badge)
                    // Detach fragments restored by the system; they are re-attached on selection
                    val fragment = fragmentManager.findFragmentByTag(tabData.tag)
                    if (fragment != null && !fragment.isDetached) {
                        fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss()
                    }
                    manager.tabs.getOrNull(index)?.fragment = fragment
                }
            }
        })

        mainViewModel.tabIndexLive.observe(this, OffNullObserver<Int> {
            // The tab is only selected when it is not already selected. A change that came from a
            // tap therefore does not fire a reselect. When the change came from code, the
            // resulting onTabSelected calls selectTab with the same index, which posts nothing, so
            // the loop ends.
            tab.getTabAt(it)?.let {
                if (!it.isSelected) it
                else null
            }?.select()
            val manager = tabManager ?: return@OffNullObserver
            AnalyticsHelper.eventCount(manager.activity, "db_page_tab", "tab\u70B9\u51FB_$it")
            // Indices outside the tab list are ignored after the analytics event is sent.
            if (it < manager.tabs.size && it >= 0) {
                val target = manager.tabs[it]
                val fragmentManager = manager.activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // The current fragment is only detached when switching to another tab; otherwise
                // the same fragment is simply attached again.
                if (target != manager.currentTab) {
                    manager.currentTab?.fragment?.let { current -> transaction.detach(current) }
                }
                val fragment = target.fragment
                if (fragment == null) {
                    // The fragment is created on first visit and added under the tab's tag, which
                    // is what findFragmentByTag looks up after a restore.
                    val created = Fragment.instantiate(manager.activity, target.clazz.name, target.args)
                    target.fragment = created
                    transaction.add(manager.containerId, created, target.tag)
                } else {
                    transaction.attach(fragment)
                }
                manager.currentTab = target
                // commitAllowingStateLoss avoids an exception if the state is already saved, and
                // executePendingTransactions applies the swap before the observer returns.
                transaction.commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
        })

        val mainTabs = listOf(TabData("\u9996\u9875", R.drawable.selector_tab_a, ViewFragmentMobileData::class.java, "tab1"), TabData("\u53D1\u73B0", R.drawable.selector_tab_c, ViewFragmentGetMoney::class.java, "tab2"),TabData("\u6211\u7684", R.drawable.selector_tab_d, ViewFragmentMine::class.java, "tab3"))
        // tabs must be assigned before selectTab, which reads tabs.size from this lateinit
        // property.
        mainViewModel.tabs = mainTabs
        mainViewModel.tabItemsLiveData.postValue(mainTabs)
        mainViewModel.selectTab(tabIndex)
        mainViewModel.tabRefresh.value = Unit
        LaunchRouter.handleIntent(this, intent)
        StatusBarUtil.setSystemUiFlags(this, true)
        // Alpha 00 makes the status bar fully transparent.
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#00ffffff"))
        StatusBarUtil.setLightStatusBar(this, false)
    }

    override fun onTabReselected(tabItem: TabLayout.Tab?) {}

    /**
     * Taps on the gated position while logged out open the login screen and revert to selectedTab.
     * In that case the view model is not told, and selectedTab keeps the last accepted position.
     */
    override fun onTabSelected(tabItem: TabLayout.Tab?) {
        // \u767B\u5F55\u62E6\u622A\uFF1A\u70B9\u51FB"\u6211\u7684"Tab(\u6700\u540E\u4E00\u4E2A)\u4E14\u672A\u767B\u5F55\u65F6
        val isTabMine = tabItem?.position == (if (FeatureFlags.isReviewEnabled(this)) 2 else 3)
        if (isTabMine && !LoginUtils.isLogin(this)) {
            startActivity(Intent(this, LoginActivity::class.java))
            tab.getTabAt(selectedTab)?.select()
            return
        }
        if (tabItem != null) {
            selectedTab = tabItem.position
        }
        mainViewModel.selectTab(tabItem?.position)
    }

    override fun onTabUnselected(tabItem: TabLayout.Tab?) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The helper gets the result before the default handling in super.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the user info every time the screen comes back to the foreground.
        MineInfoLoader.fetchMineInfo()
    }

    companion object {
        fun start(context: Context, tabIndex: Int) {
            context.startActivity(Intent(context, ViewMainActivity::class.java).apply {
                // A negative index adds no extra, so the receiver reads -1 and keeps its current
                // tab.
                if (tabIndex >= 0) {
                    putExtra("tabIndex", tabIndex)
                }
            })
        }
    }

    @Subscribe
    fun setBadgeEvent(event: BadgeEvent) {
        val activityNum = UserInfoPrefs.getIntValue(this, UserInfoPrefs.PREFS_ACTIVITY_NUMBER)
        val notifyNum = UserInfoPrefs.getIntValue(this, UserInfoPrefs.PREFS_NOTIFY_NUMBER)
        if (activityNum > 0) {
            tabManager?.setTabText(if (FeatureFlags.isReviewEnabled(this)) 2 else 3, "\u5F00\u5956")
        } else if (notifyNum > 0) {
            tabManager?.setTabText(if (FeatureFlags.isReviewEnabled(this)) 2 else 3, notifyNum.toString())
        } else {
            tabManager?.setTabText(if (FeatureFlags.isReviewEnabled(this)) 2 else 3, null)
        }
    }

    @Subscribe
    fun updateNewUser(event: NewUserEvent) {
        val user = event.userInfo
        // Only users whose isNewUser is exactly "1" get the new-user reward.
        if (user != null && user.isNewUser == "1") {
            val helper = RewardHelper(this)
            val detailInfo = RewardDetailInfo(null, null, user.more, RewardModel("1", user.newUserCoin, null), null)
            val manager = helper.rewardManager
            // Nothing happens if the helper's activity is already destroyed. Otherwise a
            // logged-out user is sent to login, and a logged-in user has the reward handled
            // directly.
            if (!ActivityUtils.isActivityDestroyed(manager.activity)) {
                if (!LoginUtils.isLogin(manager.activity)) {
                    LoginActivity.start(manager.activity)
                } else {
                    manager.isNewUserReward = true
                    manager.rewardType = 11
                    manager.listener = null
                    manager.handleRewardData(detailInfo)
                }
            }
        }
    }
}
