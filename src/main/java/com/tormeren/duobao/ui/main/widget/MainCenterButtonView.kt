/*
 * Builds the home page's middle row of entries from an inflated layout and gates each action
 * behind login. Entries A and C get a MainCenterButtonClickListener, and onRedWallClick and
 * onPatchClick open fixed pages in CommonBrowserActivity. Entry B is wired only once
 * GainCoinsViewModel's box info arrives; it plays a reward video before dispatching through
 * RewardDispatcher. Entry D fetches float-icon configuration and hands it to onFloatIconConf,
 * while BadgeEvent posts on the default EventBus reach setBadgeEvent. The view must be created
 * with a FragmentActivity context, because the view model, dispatcher, observer and
 * LifecycleHelper all cast to it.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.widget.time.CountDownViewNoDay
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.utils.LifecycleHelper
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.gewi.zcdzt.R

import app.coin.HomeSuspensionModel
import app.coin.MainBoxModel
import event.BadgeEvent
import app.model.MsgPointModel
import app.model.DataResponse
import app.prefs.UserInfoPrefs

import clicklistener.LoginNavigator
import com.tormeren.duobao.utils.LoginUtils

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 首页中间的按钮模块（红包墙、五人抢现金、流量宝箱等入口）
 */
class MainCenterButtonView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Opened by onRedWallClick for a logged-in user.
     */
    private val redWallUrl = "https://short-link.example/url/pufFH7Ux?cl_hide_nav=1&cl_wcache=1"

    /**
     * Opened by onPatchClick for a logged-in user.
     */
    private val patchUrl =
        "https://m.roulette-site.example/common/roulette/index.html?app_id=YOUR_APP_ID&cl_hide_nav=1&hide_back!=1"

    /**
     * Lazy without synchronization, so the first access is expected on the main thread; it is
     * scoped to the hosting activity, not to this view.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this.context as FragmentActivity).get(GainCoinsViewModel::class.java)
    }

    /**
     * Shared by the box click (reward type 5) and onFloatIconConf (reward type 17).
     */
    private val rewardHelper by lazy {
        RewardDispatcher(this.context as FragmentActivity)
    }

    private val layoutA: LinearLayout
    private val textA: TextView
    private val taskTag: TextView
    private val layoutB: LinearLayout
    private val textB: TextView
    private val layoutCd: LinearLayout
    private val cdView: CountDownViewNoDay
    private val layoutC: FrameLayout
    val textC: TextView
    private val layoutD: FrameLayout

    private var lifecycleHelper: LifecycleHelper? = null

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById below can reach them.
        val mainView = LayoutInflater.from(this.context).inflate(R.layout.widget_main_center_buton, this, true)

        //监控所有的Event
        EventBus.getDefault().register(this)

        layoutA = mainView.findViewById(R.id.layout_a)
        textA = mainView.findViewById(R.id.text_a)
        taskTag = mainView.findViewById(R.id.task_tag)
        layoutB = mainView.findViewById(R.id.layout_b)
        textB = mainView.findViewById(R.id.text_b)
        layoutCd = mainView.findViewById(R.id.layout_cd)
        cdView = mainView.findViewById(R.id.cd_view)
        layoutC = mainView.findViewById(R.id.layout_c)
        textC = mainView.findViewById(R.id.text_c)
        layoutD = mainView.findViewById(R.id.layout_d)

        // The listener gets this view and the index 1, matching entry C's index 2 below.
        layoutA.setOnClickListener(MainCenterButtonClickListener(this, 1))

        //如果在配置文件中存在任务描述（后台可以设置各种情况下的描述）就用后台的，否则用默认的
        val description = RemoteConfig.getString("main_task_des")
        // A null or blank remote value keeps the text defined in the layout; otherwise the value
        // is rendered as HTML.
        if (!description.isNullOrBlank()) {
            textA.text = Html.fromHtml(description)
        }

        // Loading is started before observing; the click listener for layoutB is set only from
        // inside the observer.
        viewModel.loadBoxInfo()
        // Each emission replaces layoutB's click listener, capturing that emission's list. A null
        // response, data or list becomes an empty list, so no box reward is dispatched.
        viewModel.boxInfo.observe(this.context as FragmentActivity) { boxList ->
            var tempList: List<MainBoxModel> = boxList?.data?.list ?: emptyList()
            // 流量宝箱：登录后看激励视频，验证通过再发奖励
            layoutB.setOnClickListener { view ->
                AnalyticsHelper.onEvent(
                    this.context,
                    "db_page_click",
                    "流量宝箱领取的点击"
                )
                // Two events are logged for a single box tap.
                AnalyticsHelper.onEvent(
                    this.context,
                    "Home_BX_Clcik",
                    "首页流量宝箱的点击"
                )
                when {
                    !LoginUtils.isLoggedIn(view.context) -> {
                        LoginNavigator.goToLogin(view, "view.context")
                    }
                    else -> {
                        // The coroutine runs on the main thread, so the collect callback below can
                        // touch the view model and dispatcher directly.
                        GlobalScope.launch(Dispatchers.Main) {
                            AdRewardClient.showRewardVideo(view.context as FragmentActivity).collect { result ->
                                if (result.verify) {
                                    // Only the first box's posId is used; with an empty list this
                                    // is skipped.
                                    tempList.firstOrNull()?.let { rewardHelper.dispatchReward(5, it.posId) }
                                }
                                // Called for every emitted result, whether or not it passed
                                // verification.
                                viewModel.claimLevelUpReward()
                            }
                        }
                    }
                }
            }
        }

        layoutC.setOnClickListener(MainCenterButtonClickListener(this, 2))


        layoutD.setOnClickListener {
            when {
                !LoginUtils.isLoggedIn(it.context) -> {
                    LoginNavigator.goToLogin(it, "it.context")
                }
                else -> {
                    // Passes onFloatIconConf as the callback for the loaded configuration.
                    rewardHelper.loadFloatIconConf(::onFloatIconConf)
                }
            }
        }


        val activity = this.context as FragmentActivity
        // Holds the helper whose destroy listener is given this view.
        if (lifecycleHelper == null) {
            lifecycleHelper = LifecycleHelper(activity).apply {
                destroyListener = MainCenterButtonCallback(this@MainCenterButtonView)
            }
        }
    }

    /** The red-wall entry (layout A): opens the red wall page, or login first. */
    fun onRedWallClick(v: View) {
        AnalyticsHelper.onEvent(
            this.context,
            "Home_HBQ_Click",
            "首页中间模块红包墙的点击"
        )
        when {
            !LoginUtils.isLoggedIn(v.context) -> {
                LoginNavigator.goToLogin(v, "it.context")
            }
            else ->
                CommonBrowserActivity.openUrl(
                    v.context,
                    redWallUrl
                )
        }
    }

    /** The five-people cash entry (layout C): opens its page, or login first. */
    fun onPatchClick(v: View) {
        AnalyticsHelper.onEvent(
            v.context,
            "Home_Five_Click",
            "首页中间模块五人抢现金的点击"
        )
        when {
            !LoginUtils.isLoggedIn(v.context) -> {
                LoginNavigator.goToLogin(v, "it.context")
            }
            else ->
                CommonBrowserActivity.openUrl(
                    v.context,
                    patchUrl
                )
        }
    }

    /** The index_new answer for the red-packet entry: the type "10" float icon's reward. */
    fun onFloatIconConf(suspensionModel: HomeSuspensionModel?) {
        // A null model or null list does nothing. Every entry of type "10" is handled, so two such
        // entries would each act.
        suspensionModel?.aibuduo_floatIconConf?.forEach { iconConf ->
            if (iconConf.type == "10") {
                val remain = iconConf.remain
                // Only the exact string "0" shows the toast. Any other value, including null,
                // dispatches reward 17; for example remain "3" dispatches with that entry's index
                // and more.
                when (remain) {
                    "0" -> Toast.makeText(this.context, "今日次数已用完", Toast.LENGTH_SHORT).show()
                    else -> rewardHelper.dispatchReward(17, iconConf.index, iconConf.more)
                }
            }
        }
    }

    /**
     * 根据签到任务的通知更新任务标签
     */
    @Subscribe
    fun setBadgeEvent(event: BadgeEvent) {
        // The stored notify message is parsed as JSON each time an event arrives; the event's own
        // fields are not read.
        val stringValue = UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_NOTIFY_MSG_ALL)
        val signTask = AppContext.getGson().fromJson(stringValue, MsgPointModel::class.java).signTask
        signTask?.let {
            // When notification is above 0 and the text is non-blank, the tag's text is updated
            // first. Every branch, including a null signTask, ends with the tag GONE.
            if (it.notification > 0) {
                if (!it.text.isNullOrBlank()) {
                    taskTag.text = it.text
                    taskTag.visibility = View.GONE
                } else {
                    taskTag.visibility = View.GONE
                }
            } else {
                taskTag.visibility = View.GONE
            }
        } ?: run {
            taskTag.visibility = View.GONE
        }
    }


}
