/*
 * Shows the user's "mine" tab, filling the avatar, nickname, coin and cash counts and
 * converted-amount labels from values cached in UserInfoPrefs and wiring the menu entries to click
 * listeners. The view is inflated and set up once and kept in mainView, and later onCreateView
 * calls return that same view. onResume and onHiddenChanged re-request the user info, and onResume
 * also fetches the QQ group config, which decides whether the QQ card shows. When
 * FeatureFlags.isMaterialEnabled is false, an AdInfoViewHelper is hosted in adContainer and
 * refreshed at most once per 120 seconds. The fragment stays registered on the default EventBus
 * from onCreate until onDestroy, and BadgeEvent and UserUpdateEvent re-read the prefs into the
 * badge and the views.
 */
package com.tormeren.duobao.ui.main.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.ui.main.AdEventListener
import com.tormeren.duobao.ui.main.AdInfoViewHelper
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.main.widget.MineMenuView
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.LogoutCallback
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.LogUtils
import com.tormeren.duobao.utils.risk.RiskInfo
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.shadowlayout.ShadowConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import app.api.ApiService
import app.api.MainApi
import badge.BadgeBuilder
import badge.BadgeView
import event.BadgeEvent
import event.UserUpdateEvent
import app.model.DataResponse
import service.ServiceLocator
import app.prefs.UserInfoPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentMine : BaseFragment() {
    lateinit var titleBar: ClToolbar
    lateinit var mainView: View
    lateinit var personImg: SimpleDraweeView
    lateinit var nickNameView: TextView
    lateinit var coinView: TextView
    lateinit var cashView: TextView
    lateinit var tvCoinCashView: TextView
    lateinit var tvWalletCashView: TextView
    lateinit var tvCoinCashTip: TextView
    lateinit var feedbackLayout: LinearLayout
    lateinit var withdrawLayout: LinearLayout
    lateinit var withdrawWalletLayout: LinearLayout
    lateinit var coinLayout: LinearLayout
    lateinit var cashLayout: LinearLayout

    //    广告
    lateinit var adContainer: FrameLayout

    //    红点
    lateinit var ivRedView: ImageView
    /**
     * Created in onCreateView; before that every badge update goes through ?. and does nothing.
     */
    var redBadge: BadgeView? = null

    //    上次刷新时间
    var lastRefreshTime: Long = 0

    //    广告
    var adHelper: AdInfoViewHelper? = null

    lateinit var shadowQq: ShadowConstraintLayout
    lateinit var tvAddQq: TextView
    lateinit var tvQq: TextView
    lateinit var tvQqTag: TextView
    /**
     * Assigned only inside a successful getNetQQGroup response, holding the decoded JSON text that
     * the QQ card fields are read from.
     */
    lateinit var qqConfig: String

    /**
     * 获取QQ信息
     */
    private fun getNetQQGroup() {
        // Runs the request asynchronously through Retrofit's enqueue; both callbacks only toggle
        // or fill the QQ card, and any transport failure hides it.
        val apiService = ServiceLocator.create(
            ApiService::class.java,
        )
        val call = apiService.fetchQq()
        call.enqueue(
            object : Callback<DataResponse<String>> {
                override fun onFailure(call: Call<DataResponse<String>>, t: Throwable) {
                    shadowQq.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<DataResponse<String>>,
                    response: Response<DataResponse<String>>,
                ) {
                    val body = response.body()
                    val data = body?.data
                    // A null body, a null data field or any code other than 0 hides the card; only
                    // code 0 with data goes on to decoding.
                    if (body == null || body.code != 0 || data == null) {
                        shadowQq.visibility = View.GONE
                        return
                    }
                    // Decoding errors, malformed JSON, or a missing "number", "btnstr" or "bubble"
                    // key (org.json getString throws JSONException) all land in onFailure and hide
                    // the card.
                    runCatching {
                        qqConfig = com.dratetia.support.clutils.utils.ReversedBase64Decoder.decode(data)
                        val jsonObject = JSONObject(qqConfig)
                        if (jsonObject.getString("number") == null) {
                            shadowQq.visibility = View.GONE
                        } else {
                            val tv = JSONObject(qqConfig).getString("number")
                            tvQq.text = tv
                            tvAddQq.text = JSONObject(qqConfig).getString("btnstr")
                            tvQqTag.text = JSONObject(qqConfig).getString("bubble")
                            // The card shows only when the number text is non-empty; a response
                            // whose "number" is "" fills the labels but leaves the card GONE.
                            shadowQq.visibility = if (tv.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                    }.onFailure {
                        shadowQq.visibility = View.GONE
                    }
                }
            },
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than with the view so events are received for the whole fragment
        // lifetime; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The guard makes all inflation, listener wiring, ad setup and toolbar customisation run
        // only once per fragment instance.
        if (!::mainView.isInitialized) {
            mainView = LayoutInflater.from(
                context,
            ).inflate(R.layout.fragment_tab_mine, container, false)
            // Set here so the onResume that follows view creation finds less than 120 s elapsed
            // and does not refresh the freshly loaded ad.
            lastRefreshTime = System.currentTimeMillis()
            AnalyticsHelper.trackEvent(context, "My_Page_Show", "我的页的展示")

            adContainer = mainView.findViewById(R.id.car_guardian_dialog_ad_container)

            //  添加到小红点
            ivRedView = mainView.findViewById(R.id.iv_red)
            // The badge is bound to ivRedView; the true flags on size and padding follow the
            // existing DP note, so 6 and 5 are density-independent values.
            redBadge = BadgeBuilder(adContainer.context).let {
                it.bindTarget(ivRedView)
                //单位：DP
                it.setBadgeTextSize(6f, true)
                it.setBadgePadding(5f, true)
                it.showShadow = false
                //背景颜色
                it.setBadgeBackgroundColor(Color.parseColor("#F65348"))
                // 小红点位置
                it.setBadgeGravity(Gravity.CENTER)
                return@let it
            }
            // Same rule as setBadgeEvent: a positive PREFS_ACTIVITY_NUMBER shows the badge with
            // text, zero or less hides it.
            if (UserInfoPrefs.getIntValue(
                    requireActivity(),
                    UserInfoPrefs.PREFS_ACTIVITY_NUMBER,
                ) > 0
            ) {
                redBadge?.setBadgeText("开奖")
            } else {
                redBadge?.hide(false)
            }
            coinLayout = mainView.findViewById(R.id.coin_layout)
            cashLayout = mainView.findViewById(R.id.cash_layout)
            titleBar  = mainView.findViewById<ClToolbar>(R.id.navigationBar)
            personImg = mainView.findViewById(R.id.person_img)
            nickNameView = mainView.findViewById(R.id.nick_name)

            coinView = mainView.findViewById(R.id.game_resource)
            cashView = mainView.findViewById(R.id.game_money)
            tvCoinCashView = mainView.findViewById(R.id.tv_coins_cash)
            tvWalletCashView = mainView.findViewById(R.id.tv_wallet_cash)
            tvCoinCashTip = mainView.findViewById(R.id.tv_coin_cash_tip)
            feedbackLayout = mainView.findViewById(R.id.feedback_layout)
            withdrawLayout = mainView.findViewById(R.id.activity_mine)
            withdrawWalletLayout = mainView.findViewById(R.id.rule_mine)
            withdrawWalletLayout = mainView.findViewById(R.id.red_wallet_mine)
            withdrawLayout = mainView.findViewById(R.id.cash_mine)

            shadowQq = mainView.findViewById<ShadowConstraintLayout>(R.id.shadow_qq)
            tvQq = mainView.findViewById<TextView>(R.id.tv_qq)
            tvAddQq = mainView.findViewById<TextView>(R.id.tv_add_qq)
            tvQqTag = mainView.findViewById<TextView>(R.id.tv_qq_tag)
            // The same listener class serves both QQ views, told apart by the index: 0 for the add
            // button, 1 for the number text.
            tvAddQq.setOnClickListener(MineFragmentClickListener(this,0))
            tvQq.setOnClickListener(MineFragmentClickListener(this,1))

            personImg.setImageURI(
                UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_AVATAR),
            )
            nickNameView.text =
                UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_NICK_NAME)


            // A null from getCountCashWithCoin or getCountCoinToCash (the !!) or a non-numeric
            // string (toFloat) throws here; the empty catch swallows it and the remaining
            // visibility assignments are skipped, leaving those views as the layout set them.
            try {
                // 元钱 现金钱包
                tvWalletCashView.visibility =
                    if (UserInfoPrefs.getStringValue(
                            requireActivity(),
                            UserInfoPrefs.PREFS_WALLET,
                        ).isNullOrBlank().not() &&
                        UserInfoPrefs.getStringValue(
                            requireActivity(),
                            UserInfoPrefs.PREFS_WALLET,
                        ) != "0"
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // 间接折现元 隐藏
                tvCoinCashView.visibility =
                    if (UserInfoPrefs.getCountCashWithCoin(requireActivity())!!.toFloat() >= 0.01) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // 数字折现 隐藏
                tvCoinCashTip.visibility =
                    if (UserInfoPrefs.getCountCoinToCash(requireActivity())!!.toFloat() >= 0.01) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            } catch (e: Exception) {
            }
            // 数字折现
            tvCoinCashTip.text =
                "≈${UserInfoPrefs.getCountCoinToCash(requireActivity())}元"
            // 间接折现
            tvCoinCashView.text = Html.fromHtml(
                "总计<font color='#F65348'>${UserInfoPrefs.getCountCashWithCoin(requireActivity())}</font>元",
            )
            // 现金钱包
            tvWalletCashView.text = Html.fromHtml(
                "总计<font color='#F65348'>${
                    UserInfoPrefs.getStringValue(
                        requireActivity(),
                        UserInfoPrefs.PREFS_WALLET,
                    )
                }</font>元",
            )

            coinView.text =
                UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_FORTUNE_COIN)
            cashView.text =
                UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_RED_CURRENCY)
            setFeedBackView()
            coinLayout.setOnClickListener(MineMenuClickListener.COIN_WITHDRAW)
            cashLayout.setOnClickListener(MineActionClickListener.RED_WITHDRAW)
            withdrawLayout.setOnClickListener(MineWithdrawClickListener.COIN_WITHDRAW)
            // "我参与的" is read above into withdrawLayout and then replaced: it gets its own listener
            mainView.findViewById<View>(R.id.activity_mine).setOnClickListener(MineMenuClickListener.JOINED_LIST)
            withdrawWalletLayout.setOnClickListener(MineOperateClickListener.RED_WITHDRAW)
            // The ad is set up only when this flag is false; otherwise adHelper stays null and
            // adContainer is left empty.
            if (!FeatureFlags.isMaterialEnabled(AppContext.getContext())) {
                LogUtils.log("", "")
                adHelper =
                    AdInfoViewHelper(activity = requireActivity()).also {
                        adContainer.addView(it.adView)
                        // Dismissing the ad hides the whole container, not just the ad view.
                        it.adView.dislike = {
                            adContainer.visibility = View.GONE
                        }
                        // 加载广告
                        val containerWidth = requireActivity().resources.displayMetrics.widthPixels
                        val onFinished: () -> Unit = {}
                        // Resets the helper's finished state and clears any pending handler work
                        // before scheduling a DispatchRunnable with the helper and onFinished 3000
                        // ms later.
                        it.destroyed = false
                        it.handler.removeCallbacksAndMessages(null)
                        it.handler.postDelayed(
                            androidx.constraintlayout.motion.widget.DispatchRunnable(it, onFinished),
                            3000L,
                        )
                        // With a blank config value the load is marked finished at once and
                        // onFinished runs; otherwise the ad view is configured with the screen
                        // width in pixels and loaded with that value as a one-element array.
                        if (cn.branonex.valbevia.feature.ValbeViaFacade.getConfigValue("tzbwz_xxl_common").isBlank()) {
                            if (!it.destroyed) {
                                it.destroyed = true
                                onFinished()
                            }
                        } else {
                            it.adView.configure(10001, containerWidth)
                            it.adView.loadAd(
                                it.activity,
                                arrayOf(cn.branonex.valbevia.feature.ValbeViaFacade.getConfigValue("tzbwz_xxl_common")),
                                AdEventListener(it, onFinished),
                            )
                        }
                    }
            }
            // Because of the mainView guard, the toolbar is bound and the MineMenuView is added
            // only once, so the right-side view is not duplicated when the view is reused.
            com.dratetia.libraries.clui.toolbar.ClToolbar.setupWithActivity(activity, titleBar)
            // 添加自定义右侧View
            titleBar.addCustomView(MineMenuView(requireActivity(), this), Gravity.RIGHT)
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad helper before leaving the EventBus; a null helper (flag enabled) skips
        // it.
        adHelper?.destroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs when the fragment is shown again through show/hide, where onResume does not fire;
        // it repeats the user-info requests and the throttled ad refresh but not the QQ fetch.
        if (!hidden) {
            MineInfoLoader.fetchMineInfo()
            val mainService: MainApi = ServiceLocator.create(MainApi::class.java)
            val userInfoCallApi = mainService.getUserInfo()
            val miapi: ApiService = ServiceFactory.createService(userInfoCallApi, ApiService::class.java)
            // The request is built by passing the MainApi call into ServiceFactory.createService
            // and is sent with RiskInfo.getSmdid(); its result goes to a new LogoutCallback.
            miapi.fetchUserInfo(RiskInfo.getSmdid()).enqueue(LogoutCallback())
            // Throttle example: last refresh at t = 0, shown again at 90 s does nothing, at 130 s
            // it refreshes the ad and resets the timestamp to 130 s.
            if (System.currentTimeMillis() - lastRefreshTime >= 120 * 1000) {
                LogUtils.log("", "")
                lastRefreshTime = System.currentTimeMillis()
                adHelper?.adView?.refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the requests from onHiddenChanged and adds getNetQQGroup, so the QQ card is
        // re-evaluated on every resume.
        MineInfoLoader.fetchMineInfo()

        val mainService: MainApi = ServiceLocator.create(MainApi::class.java)
        val userInfoCallApi = mainService.getUserInfo()
        ServiceFactory.createService(userInfoCallApi, ApiService::class.java).fetchUserInfo(RiskInfo.getSmdid()).enqueue(LogoutCallback())
        getNetQQGroup()

        if (System.currentTimeMillis() - lastRefreshTime >= 120 * 1000) {
            LogUtils.log("", "")
            lastRefreshTime = System.currentTimeMillis()
            adHelper?.adView?.refresh()
        }
    }


    /**
     * Ignores the event payload and re-reads PREFS_ACTIVITY_NUMBER; with EventBus's default thread
     * mode it runs on the posting thread, and requireActivity throws if the fragment is detached.
     */
    @Subscribe
    fun setBadgeEvent(event: BadgeEvent) {
        if (UserInfoPrefs.getIntValue(
                requireActivity(),
                UserInfoPrefs.PREFS_ACTIVITY_NUMBER,
            ) > 0
        ) {
            redBadge?.setBadgeText("开奖")
        } else {
            redBadge?.hide(false)
        }
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        // The views are assigned in onCreateView, which reads the same values, so the event is
        // skipped until then.
        if (!::mainView.isInitialized) return
        // Mirrors the population in onCreateView with the same prefs keys, so any field added
        // there needs the same line here to stay current.
        personImg.setImageURI(
            UserInfoPrefs.getStringValue(
                requireActivity(),
                UserInfoPrefs.PREFS_AVATAR,
            ),
        )
        nickNameView.text =
            UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_NICK_NAME)
        coinView.text =
            UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_FORTUNE_COIN)
        cashView.text =
            UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_RED_CURRENCY)
        setFeedBackView()

        // Same visibility rules and the same swallowed exceptions as in onCreateView.
        try {
            // 元钱 现金钱包
            tvWalletCashView.visibility =
                if (UserInfoPrefs.getStringValue(
                        requireActivity(),
                        UserInfoPrefs.PREFS_WALLET,
                    ).isNullOrBlank().not() &&
                    UserInfoPrefs.getStringValue(
                        requireActivity(),
                        UserInfoPrefs.PREFS_WALLET,
                    ) != "0"
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // 间接折现元 隐藏
            tvCoinCashView.visibility =
                if (UserInfoPrefs.getCountCashWithCoin(requireActivity())!!.toFloat() >= 0.01) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // 数字折现 隐藏
            tvCoinCashTip.visibility =
                if (UserInfoPrefs.getCountCoinToCash(requireActivity())!!.toFloat() >= 0.01) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        } catch (e: Exception) {
        }
        // 数字折现
        tvCoinCashTip.text =
            "≈${UserInfoPrefs.getCountCoinToCash(requireActivity())}元"
        // 间接折现
        tvCoinCashView.text = Html.fromHtml(
            "总计<font color='#F65348'>${UserInfoPrefs.getCountCashWithCoin(requireActivity())}</font>元",
        )
        // 现金钱包
        tvWalletCashView.text = Html.fromHtml(
            "总计<font color='#F65348'>${
                UserInfoPrefs.getStringValue(
                    requireActivity(),
                    UserInfoPrefs.PREFS_WALLET,
                )
            }</font>元",
        )
    }

    // 问题反馈入口
    private fun setFeedBackView() {
        // Called from both onCreateView and updateUser; each call replaces the previous listener,
        // so only one is active. When no feedback client is registered, a click only records the
        // analytics event.
        feedbackLayout.setOnClickListener { view ->
            AnalyticsHelper.trackEvent(view.context,"db_page_click","问题反馈")
            val client: ClfeedbackCourierClient? = com.dratetia.support.courier.CourierRegistry.instance.getClient(
                ClfeedbackCourierClient::class.java
            )
            client?.enterFillFeedbackActivity(view.context, null, null, null)
        }
    }
}
