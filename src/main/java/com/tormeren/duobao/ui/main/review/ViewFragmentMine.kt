/*
 * Shows the user's profile tab: avatar, nickname, coin balance, a red badge and entries that open
 * other screens. The view is inflated once and cached in mainView, and later onCreateView calls
 * return that same view, so all setup runs once per fragment instance. The fragment is registered
 * on EventBus from onCreate to onDestroy. BadgeEvent and UserUpdateEvent handlers re-read
 * UserInfoPrefs to refresh the badge and the profile fields, and in this class they are the only
 * code that refreshes the views after creation. onResume fires two refresh requests and does not
 * read their results here.
 */
package com.tormeren.duobao.ui.main.review

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tormeren.duobao.app.AnalyticsHelper
import badge.BadgeBuilder
import service.IgnoreCallback
import com.dratetia.support.courier.CourierRegistry
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.ui.main.AdInfoViewHelper
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.main.MainClickListener
import com.tormeren.duobao.ui.main.fragment.MineActionClickListener
import com.tormeren.duobao.ui.main.fragment.MineMenuClickListener
import com.tormeren.duobao.ui.main.fragment.MineNavClickListener
import com.tormeren.duobao.ui.main.fragment.MineOperateClickListener
import com.tormeren.duobao.ui.main.fragment.MineWithdrawClickListener
import com.tormeren.duobao.ui.main.provider.MainMenuClickListener
import com.tormeren.duobao.ui.main.provider.MainPersonInfoClickListener
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.widget.AdInfoView
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import app.api.ApiService
import app.api.MainApi
import app.prefs.UserInfoPrefs
import event.BadgeEvent
import event.UserUpdateEvent
import service.ServiceLocator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ViewFragmentMine : BaseFragment() {

    /**
     * Stays null until the first onCreateView, so badge calls made by events before then do
     * nothing.
     */
    private var badge: BadgeBuilder? = null
    /**
     * Created with the view and released in onDestroy.
     */
    private var adInfoHelper: AdInfoViewHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before any view exists, means events can arrive early; updateUser
        // guards against that explicitly, while setBadgeEvent relies on badge being null.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the fragment's view is recreated, the cached view is returned as it is, so none of
        // the setup below repeats.
        if (!this::mainView.isInitialized) {
            mainView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_tab_mine_view, container, false)
            adContainer =
                mainView.findViewById(R.id.car_guardian_dialog_ad_container) as AdInfoView
            ivRedView = mainView.findViewById(R.id.iv_red) as ImageView
            // The badge is drawn on ivRedView; adContainer only supplies the context of the
            // freshly inflated layout.
            badge = BadgeBuilder(adContainer.context).apply {
                bindTarget(ivRedView)
                setGravityOffset(6f, true)
                setBadgePadding(5f, true)
                showShadow = false
                setBadgeBackgroundColor(Color.parseColor("#F65348"))
                setBadgeGravity(Gravity.CENTER)
            }
            // Any count above 0 shows the text; 0 or a negative count hides the badge.
            // setBadgeEvent repeats this rule, so the two must change together.
            if (UserInfoPrefs.getIntValue(
                    requireActivity(),
                    UserInfoPrefs.PREFS_ACTIVITY_NUMBER
                ) > 0
            ) {
                badge?.setBadgeText("开奖")
            } else {
                badge?.hide(false)
            }
            coinLayout = mainView.findViewById(R.id.coin_layout) as LinearLayout
            cashLayout = mainView.findViewById(R.id.cash_layout) as LinearLayout
            titleBar = mainView.findViewById(R.id.navigationBar) as ClToolbar
            personImg = mainView.findViewById(R.id.person_img) as SimpleDraweeView
            nickNameView = mainView.findViewById(R.id.nick_name) as TextView
            coinView = mainView.findViewById(R.id.game_resource) as TextView
            feedbackLayout = mainView.findViewById(R.id.feedback_layout) as LinearLayout
            activityMineLayout = mainView.findViewById(R.id.activity_mine) as LinearLayout
            ruleLayout = mainView.findViewById(R.id.rule_mine) as LinearLayout
            withdrawLayout = mainView.findViewById(R.id.cash_mine) as LinearLayout
            // The avatar, nickname and coin values are the same three that updateUser reloads
            // later.
            personImg.setImageURI(
                UserInfoPrefs.getStringValue(
                    requireActivity(),
                    UserInfoPrefs.PREFS_AVATAR
                )
            )
            nickNameView.text =
                UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_NICK_NAME)
            coinView.text =
                UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_FORTUNE_COIN)
            // Each listener is a shared constant object rather than one created per view.
            feedbackLayout.setOnClickListener(MineNavClickListener.VIEW_CLICK)
            activityMineLayout.setOnClickListener(MineMenuClickListener.JOINED_LIST)
            coinLayout.setOnClickListener(MineActionClickListener.COIN_LIST)
            cashLayout.setOnClickListener(MineWithdrawClickListener.COIN_LIST)
            withdrawLayout.setOnClickListener(MineOperateClickListener.MOBILE_PAGE)

            ruleLayout.setOnClickListener(MainMenuClickListener.rulesEntry)
            adInfoHelper = AdInfoViewHelper(requireActivity())
            mainView.findViewById<View>(R.id.layout_about)
                .setOnClickListener(MainPersonInfoClickListener.rulesEntry)
            mainView.findViewById<View>(R.id.layout_mine)
                .setOnClickListener(MainClickListener.EDIT_PROFILE)
            // This call passes activity, which may be null, while the surrounding code uses
            // requireActivity.
            com.dratetia.libraries.clui.toolbar.ClToolbar.setupWithActivity(activity, titleBar)
            // The menu view receives this fragment as well as the activity.
            titleBar.addCustomView(ViewMineMenuView(requireActivity(), this), 5)
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // adInfoHelper is null if onCreateView never ran, and the safe call skips it in that case.
        adInfoHelper?.destroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. The user-info call is enqueued asynchronously with IgnoreCallback,
        // so nothing here sees its response or failure, and a new service is built on each resume
        // from MainApi's userInfo value.
        MineInfoLoader.fetchMineInfo()
        ServiceFactory.createService(
            ServiceLocator.get(MainApi::class.java).userInfo,
            ApiService::class.java
        ).fetchUserInfo(RiskInfo.getSmdid()).enqueue(IgnoreCallback())
    }

    companion object {

        /**
         * This method is static and needs only a View, not a fragment instance. The analytics
         * event is always counted, while the feedback screen opens only if a client is registered.
         */
        @JvmStatic
        fun setFeedBackView(view: View) {
            AnalyticsHelper.eventCount(
                view.context,
                "db_page_click",
                "问题反馈"
            )
            val clfeedbackCourierClient = CourierRegistry.instance
                .getClient(ClfeedbackCourierClient::class.java)
            clfeedbackCourierClient?.enterFillFeedbackActivity(view.context, null, null, null)
        }
    }

    /**
     * These fields are all assigned in onCreateView; reading one earlier throws
     * UninitializedPropertyAccessException, which is why mainView is checked first.
     */
    private lateinit var titleBar: ClToolbar
    private lateinit var mainView: View
    private lateinit var personImg: SimpleDraweeView
    private lateinit var nickNameView: TextView
    private lateinit var coinView: TextView
    private lateinit var feedbackLayout: LinearLayout
    private lateinit var activityMineLayout: LinearLayout
    private lateinit var ruleLayout: LinearLayout
    private lateinit var withdrawLayout: LinearLayout
    private lateinit var coinLayout: LinearLayout
    private lateinit var cashLayout: LinearLayout
    private lateinit var adContainer: AdInfoView
    private lateinit var ivRedView: ImageView

    /**
     * With no threadMode given, EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    fun setBadgeEvent(event: BadgeEvent) {
        if (UserInfoPrefs.getIntValue(
                requireActivity(),
                UserInfoPrefs.PREFS_ACTIVITY_NUMBER
            ) > 0
        ) {
            badge?.setBadgeText("开奖")
        } else {
            badge?.hide(false)
        }
    }

    /**
     * The event payload is ignored and the stored values are read again, so the handler always
     * shows whatever prefs hold at delivery time.
     */
    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        // These lateinit views are assigned in onCreateView, which reads the same values when it
        // runs, so the event is skipped until then.
        if (!this::mainView.isInitialized) return
        personImg.setImageURI(
            UserInfoPrefs.getStringValue(
                requireActivity(),
                UserInfoPrefs.PREFS_AVATAR
            )
        )
        nickNameView.text =
            UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_NICK_NAME)
        coinView.text =
            UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_FORTUNE_COIN)
    }
}
