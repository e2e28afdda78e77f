/*
 * Shows the coupon balance as withdrawal options, a prize-wheel countdown ring and a QQ group
 * card, and submits withdrawals. The first onCreateView builds everything once: it restores the
 * saved countdown, then loadXfCount either fills the ring or starts scheduleProgressUpdate ticking
 * on the main-thread handler, and getNetQQGroup fills the QQ card. Each onResume calls loadData,
 * whose response rebuilds the option tags and auto-clicks one, setting canWithdraw, selectedIndex
 * and the status text. The withdraw button checks those flags, may route through a full-screen
 * video, and ends in requestWithdraw; onPause saves the ring state.
 */
package com.tormeren.duobao.ui.mine.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.get

import app.api.ApiService
import app.api.MainApi
import event.UserUpdateEvent
import fullscreen.FullScreenAdCache
import app.interstitial.InterstitialAdManager
import app.message.RedCurrencyModel
import app.message.RedCurrencyWithDrawModel
import app.model.DataResponse
import app.model.PrizeWheelModel
import app.prefs.UserInfoPrefs
import service.ServiceLocator

import dalnevel.DalneVelPlainView as InfoTagRedView
import dalnevel.TagClickListener

import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.app.RewardDialogs
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.main.BaseFragment
import config.ConfigManager
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.TimeUtils
import com.tormeren.duobao.utils.getRedCurrencyProgressTimeMillis
import com.tormeren.duobao.utils.isCardsInterstitialEnabled
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.tormeren.duobao.widget.CircleProgressBar
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.ReversedBase64Decoder
import com.dratetia.support.clutils.utils.DimensionUtils
import com.dratetia.support.shadowlayout.ShadowConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import com.google.android.flexbox.FlexboxLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentRedCurrencyDraw : BaseFragment() {

    private lateinit var mainView: View
    /**
     * Integer value of the server's coupons string, reset to 0 on each setDataToView and left at 0
     * when the string is not a whole number; option clicks compare it with each threshold.
     */
    private var couponCount = 0
    private lateinit var fblayout: FlexboxLayout
    private lateinit var cashView: TextView
    private lateinit var coinView: TextView
    private lateinit var sdPerson: SimpleDraweeView
    lateinit var withdraw: TextView
    private lateinit var intro_view: TextView
    private lateinit var tvCountSurplus: TextView
    private lateinit var rlXf: RelativeLayout
    private lateinit var rlMantle: RelativeLayout
    private lateinit var circleBar: CircleProgressBar
    private lateinit var llTips: LinearLayout
    private lateinit var shadowQq: ShadowConstraintLayout
    /**
     * Countdown percent, 0 to 100; starts from the saved value (default 100) and each
     * scheduleProgressUpdate tick adds one.
     */
    var surplusProgress = 0
    private lateinit var tvAddQq: TextView
    private lateinit var tvQq: TextView
    /**
     * Decoded QQ card JSON, assigned only by a successful getNetQQGroup response and re-parsed by
     * both QQ click listeners on every tap.
     */
    lateinit var qqConfig: String
    private lateinit var tvQqTag: TextView
    /**
     * Index of the chosen option tag, or -1 for none; kept across reloads so setDataToView can
     * pick the same option again if it is still available.
     */
    private var selectedPosition = -1
    /**
     * Tag view currently highlighted, so the next click can clear its highlight.
     */
    private var selectedItem: InfoTagRedView? = null
    private lateinit var wxLayout: View
    private lateinit var wxSelect: View
    private lateinit var wxInfoView: View
    /**
     * Server index of the chosen option, sent by requestWithdraw; empty until an option has been
     * clicked.
     */
    private var selectedIndex: String = ""
    /**
     * Ring value that onPause persists; 0 when no spins remain, 100 once the countdown is full.
     */
    var progresss = 0
    /**
     * True while the countdown runs; a withdraw tap only shows a wait toast while this holds.
     */
    var isSpinnable = true
    var hasRemainTimes = true
    /**
     * Set by each option click from the coupon comparison, and false until an option has been
     * judged.
     */
    var canWithdraw = false
    /**
     * Main-looper handler, so countdown ticks can touch circleBar directly; onDestroy drops its
     * pending ticks.
     */
    val handler = Handler(Looper.getMainLooper())
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only the first call inflates and wires the view, registers on EventBus and starts the
        // requests; later calls return the same view, so none of this runs twice per instance.
        if (!::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_withdraw_red_currency, container, false)
            AnalyticsHelper.trackEvent(activity, "My_Gold_TX_Show", "我的页金币提现页的展示")
            // Paired with the unregister in onDestroy rather than onDestroyView, matching the
            // once-only inflation above.
            EventBus.getDefault().register(this)
            wxLayout = mainView.findViewById(R.id.wx_layout)
            wxSelect = mainView.findViewById(R.id.wx_select)
            wxInfoView = mainView.findViewById(R.id.wx_info)
            fblayout = mainView.findViewById(R.id.fblayout)
            cashView = mainView.findViewById(R.id.cash_view)
            coinView = mainView.findViewById(R.id.coin_view)
            sdPerson = mainView.findViewById(R.id.sd_person)
            withdraw = mainView.findViewById(R.id.withdraw)
            intro_view = mainView.findViewById(R.id.intro_view)
            tvCountSurplus = mainView.findViewById(R.id.tv_count_surplus)
            rlXf = mainView.findViewById(R.id.rl_xf)
            circleBar = mainView.findViewById(R.id.circle_bar)
            llTips = mainView.findViewById(R.id.ll_tips)
            rlMantle = mainView.findViewById(R.id.rl_mantle)
            shadowQq = mainView.findViewById(R.id.shadow_qq)
            tvQq = mainView.findViewById(R.id.tv_qq)
            tvAddQq = mainView.findViewById(R.id.tv_add_qq)
            tvQqTag = mainView.findViewById(R.id.tv_qq_tag)
            //时间差
            surplusProgress = requireContext().getSharedPreferences("duobao_common_status", 0)
                .getInt("key_red_currency_progress", 100)
            // Timestamp that onPause wrote with the saved progress; with none saved it is 0, so
            // the elapsed value is the whole current epoch time.
            val rtime = requireContext().getSharedPreferences("duobao_common_status", 0)
                .getLong("key_red_currency_time", 0L)
            // If more than the countdown window has passed since the last pause, the countdown
            // counts as finished; e.g. progress 40 saved ten minutes ago with a five-minute window
            // becomes 100.
            if (System.currentTimeMillis() - rtime > getRedCurrencyProgressTimeMillis()) {
                surplusProgress = 100
            }

            // btnlink values starting with http open in the in-app browser; any other value goes
            // to toMain as an app link.
            tvAddQq.setOnClickListener { v: View ->
                val value = JSONObject(qqConfig).getString("btnlink")
                if (value.startsWith("http")) {
                    webView(value)
                } else {
                    toMain(value)
                }
                AnalyticsHelper.trackEvent(
                    v.context,
                    "My_Freight_QQ ",
                    "我的页金币提现页的QQ群的进群"
                )
            }
            // Same routing as the join button, but driven by the copylink value.
            tvQq.setOnClickListener { v: View ->
                val value = JSONObject(qqConfig).getString("copylink")
                if (value.startsWith("http")) {
                    webView(value)
                } else {
                    toMain(value)
                }
                AnalyticsHelper.trackEvent(
                    v.context,
                    "My_Freight_QQ ",
                    "我的页金币提现页的QQ群的进群"
                )
            }
            //加载头像
            sdPerson.setImageURI(UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_AVATAR))
            if (isCardsInterstitialEnabled()) {
                InterstitialAdManager.showAd(requireActivity()) { }
            }
            //限制wx_layout宽度
            val params = wxLayout.layoutParams as LinearLayout.LayoutParams
            // Half of the screen width after a 72dp margin; on a 1080px screen where dpToPx(72f)
            // gives 216, the card gets (1080 - 216) / 2 = 432px.
            params.width = (mainView.context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(72f)) / 2
            wxLayout.setLayoutParams(params)
            // Shows the WeChat selection marker and info again through setCurrentView(2).
            wxLayout.setOnClickListener(View.OnClickListener {
                setCurrentView(2)
            })
            // Order of checks: the selected option must meet its coupon threshold, the countdown
            // must be finished, and if spins remain with the ring under 100 the user confirms
            // first; every path then reaches the video-or-withdraw step.
            withdraw.setOnClickListener(View.OnClickListener {
                if (canWithdraw) {
                    // loadXfCount clears this when the saved progress is already 100 or no spins
                    // remain. Until then every withdraw tap stops here.
                    if (isSpinnable) {
                        Toast.makeText(requireActivity(), "幸运转盘启动中请稍后再试", Toast.LENGTH_SHORT).show()
                    } else if (hasRemainTimes && surplusProgress < 100) {
                        // The first callback repeats the same video-or-withdraw step as the direct
                        // branch below; the second does nothing, so the withdrawal is dropped.
                        RewardDialogs.showCommonDialog(
                            "立即兑换",
                            "幸运转盘镜头还未满，您要继续兑换吗？",
                            "再转几次","立即兑换",RewardDialogs.RewardType.DUOBAO_CONFIRM_CASH,  requireActivity(), {
                                setCurrentView(1)
                                // judgeVideoCount runs only inside the video period and counts a
                                // video as soon as it returns true, even when the ad is not ready
                                // and only the loading dialog appears.
                                if (TimeUtils.isVideoPeriodOpen() && judgeVideoCount()) {
                                    // When no full-screen ad is ready, a loading notice is shown
                                    // and both buttons only restore view 2, so no withdrawal is
                                    // sent.
                                    if (!FullScreenAdCache.needShowAndCheck(requireActivity())) {
                                        RewardDialogs.showCommonDialog(
                                            "提示", "视频加载中", "知道了", "",
                                            RewardDialogs.RewardType.DUOBAO_RED_CURRENCY_EXCHANGE_VIDEO_CHECKING,
                                            requireActivity(), {
                                                setCurrentView(2)
                                            }, {
                                                setCurrentView(2)
                                            })
                                    } else {
                                        RewardDialogs.showCommonDialog(
                                            "补贴","看视频最高可领","2000","给您的提现都补上",
                                            RewardDialogs.RewardType.DUOBAO_RED_CURRENCY_EXCHANGE_VIDEO,
                                            requireActivity(), {
                                                setCurrentView(1)
                                                // The withdrawal is then sent from the ad's callback
                                                // inside showTzbwzVideoAd rather than here.
                                                showTzbwzVideoAd(this)
                                            }, {
                                                setCurrentView(2)
                                            })
                                    }
                                } else
                                    requestWithdraw()
                            }, { })
                    } else {
                        // Same flow as the confirmed branch above, reached when no spins remain or
                        // the ring is already full.
                        setCurrentView(1)
                        if (TimeUtils.isVideoPeriodOpen() && judgeVideoCount()) {
                            if (!FullScreenAdCache.needShowAndCheck(requireActivity())) {
                                RewardDialogs.showCommonDialog(
                                    "提示", "视频加载中", "知道了", "",
                                    RewardDialogs.RewardType.DUOBAO_RED_CURRENCY_EXCHANGE_VIDEO_CHECKING,
                                    requireActivity(), {
                                        setCurrentView(2)
                                    }, {
                                        setCurrentView(2)
                                    })
                            } else {
                                RewardDialogs.showCommonDialog(
                                    "补贴","看视频最高可领","2000","给您的提现都补上",
                                    RewardDialogs.RewardType.DUOBAO_RED_CURRENCY_EXCHANGE_VIDEO,
                                    requireActivity(), {
                                        setCurrentView(1)
                                        showTzbwzVideoAd(this)
                                    }, {
                                        setCurrentView(2)
                                    })
                            }
                        } else
                            requestWithdraw()
                    }
                } else {
                    // Also the result of a tap before any option has been judged, since
                    // canWithdraw starts false.
                    Toast.makeText(
                        requireActivity(),
                        "当前还未满足最低提现条件哦，快去赚红包吧",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
            // Must come after surplusProgress is restored above, because the response reads it to
            // choose between a full ring and a running countdown.
            loadXfCount()
            rlXf.setOnClickListener(View.OnClickListener {
                //转盘底页
                AnalyticsHelper.trackEvent(
                    requireActivity(),
                    "My_Gold_TX_Imp",
                    "我的页金币提现页的幸运转盘的曝光"
                )
                MineInfoPrefs.setXYZPclicked(false)
                // The wheel dialog receives this fragment and lives in its child fragment manager,
                // so it is tied to this fragment's lifecycle.
                val draw = DrawHomeDialogFragment.Companion.newInstance(this)
                draw.show(childFragmentManager, "draw")
            })
            // 获取网络 qq群
            getNetQQGroup()
        }
        return mainView
    }

    /**
     * The QQ card is shown only when the decoded JSON has a non-empty number; a non-zero code,
     * missing data, a network failure, or any decoding or JSON error, including a missing key,
     * hides it.
     */
    private fun getNetQQGroup() {
        ServiceLocator.create(ApiService::class.java).fetchQq().enqueue(object : Callback<DataResponse<String>> {
            override fun onResponse(call: Call<DataResponse<String>>, response: Response<DataResponse<String>>) {
                if (response.body() != null && response.body()?.code == 0 && response.body()?.data != null) {
                    try {
                        // The payload is text encoded for ReversedBase64Decoder; the decoded JSON
                        // supplies number, btnstr and bubble here and the two link keys to the
                        // click listeners.
                        qqConfig = ReversedBase64Decoder.decode(response.body()?.data.orEmpty())
                        if (JSONObject(qqConfig).getString("number") == null) {
                            shadowQq.setVisibility(View.GONE)
                        } else {
                            val qqstr = JSONObject(qqConfig).getString("number")
                            tvQq.text = qqstr
                            tvAddQq.text = JSONObject(qqConfig).getString("btnstr")
                            tvQqTag.text = JSONObject(qqConfig).getString("bubble")
                            shadowQq.setVisibility(if (qqstr.isNullOrEmpty()) View.GONE else View.VISIBLE)
                        }
                    } catch (_: Throwable) {
                        shadowQq.setVisibility(View.GONE)
                    }
                } else {
                    shadowQq.setVisibility(View.GONE)
                }
            }

            override fun onFailure(call: Call<DataResponse<String>>, t: Throwable) {
                shadowQq.setVisibility(View.GONE)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending ticks stops scheduleProgressUpdate from rescheduling itself and
        // touching views after the fragment is gone.
        handler.removeCallbacksAndMessages(null) // 清除所有消息
        EventBus.getDefault().unregister(this)
    }

    /**
     * View 1 hides the WeChat marker and info while a withdrawal or video is in progress; view 2
     * shows them; other values change nothing.
     */
    private fun setCurrentView(index: Int) {
        when (index) {
            1 -> {
                withdraw.text = if (null == "1") "提现中" else "立即提现"
                wxSelect.visibility = View.GONE
                wxInfoView.visibility = View.GONE
            }

            2 -> {
                withdraw.text = "立即提现"
                wxSelect.visibility = View.VISIBLE
                wxInfoView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Saves the ring value and the current time so a freshly created instance can resume or finish
     * the countdown; any failure is ignored.
     */
    override fun onPause() {
        super.onPause()
        try {
            AppPrefs.setRedCurrencyProgress(AppContext.getApp().applicationContext, progresss)
            AppPrefs.setRedCurrencyTime(AppContext.getApp().applicationContext, System.currentTimeMillis())
        } catch (_: Throwable) {

        }

    }

    /**
     * Reloads the balance and options every time the fragment comes back, so the list reflects
     * withdrawals made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Rebuilds every option tag from the response, then auto-selects one so the status text and
     * canWithdraw match the visible highlight.
     */
    private fun setDataToView(result: RedCurrencyModel?) {
        couponCount =0
        coinView.text = result?.coupons
        cashView.text = "≈" + result?.canWithdrawNum + "元"
        fblayout.removeAllViews()
        if (result?.coupons != null) {
            try {
               couponCount = result.coupons?.toInt() ?: 0
            } catch (e: Throwable) {

            }

        }
        // Index to auto-select: the first option whose remain_times is not "0", replaced by the
        // previous selectedPosition if that option is still available. With remain_times "0", "2",
        // "1" and a previous choice of 2, c goes to 1 and then 2.
        var c = -1
        result?.list?.forEachIndexed { index, it ->
            run {
                val tagView = InfoTagRedView(requireActivity())
                try {
                    if (it.tips != null) {
                        tagView.tvTag.text = it.tips
                        tagView.tvTag.visibility = View.VISIBLE
                    }
                    val cornerRadius = DimensionUtils.dpToPx(3f)
                    val drawable = GradientDrawable()
                    // Exhausted options get a grey background and grey tag text; all others are
                    // yellow.
                    if (it.remain_times == "0") {
                        drawable.setColor(Color.parseColor("#cccccccc"))
                        tagView.tvTag.setTextColor(tagView.resources.getColor(R.color.forum_727_color))
                    } else {
                        drawable.setColor(Color.parseColor("#FFFFE851"))
                    }
                    drawable.cornerRadius = cornerRadius.toFloat()
                    val corners10 = 9f
                    // These radii replace the single radius set above; GradientDrawable reads them
                    // as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
                    // the top-right and bottom-left corners are rounded.
                    drawable.cornerRadii = floatArrayOf(0f, 0f, corners10, corners10, 0f, 0f, corners10, corners10)
                    tagView.tvTag.background = drawable
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Three tags per row: the screen width minus 26dp, split in three; at 1080px with
                // dpToPx(26f) giving 78, each tag is 334px wide.
                val widthDp = (tagView.screenWidth - DimensionUtils.dpToPx(26f)) / 3
                tagView.layoutParams = ViewGroup.LayoutParams(widthDp, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only withdraw_all "0" shows the cash amount; any other value, null included,
                // shows the all-balance label.
                if (it.withdraw_all == "0") {
                    tagView.tvContent.text = it.cash_num + "元"
                } else {
                    tagView.tvContent.text = "全部"
                }
                tagView.setPadding(DimensionUtils.dpToPx(6f), DimensionUtils.dpToPx(10f), 0, 0)
                // TagClickListener is handed this index, item and view, and passes them back to
                // the lambda on click.
                tagView.setOnClickListener(TagClickListener({ position, selected_data, selectedView ->
                    selectedPosition = position
                    val cashNum = selected_data.cash_num
                    if (cashNum != null) {
                        try {
                            // The amount in yuan times 10000 gives the coupon threshold; with
                            // cash_num "0.5" the threshold is 5000, so a balance of 4200 fails and
                            // shows 4200/5000. If cash_num is null or not a number, canWithdraw
                            // and the text keep their previous values.
                            val cash = cashNum.toDouble() * 10000
                            // A count below the stated amount falls into this branch, so an equal
                            // count is enough.
                            if ((couponCount < cash.toInt()) && selected_data.withdraw_all != "1") {
                                canWithdraw = false
                                val string =
                                    "未满足提现条件（<font color='#F65348'>${couponCount}</font>/${cash.toInt()}）"
                                intro_view.text = Html.fromHtml(string)
                            } else if(selected_data.withdraw_all == "1" ){
                                //全部操作
                                if(couponCount >= 3000){//满足条件剩余的全部
                                    canWithdraw = true
                                    val string =
                                        "已满足提现条件（<font color='#F65348'>${couponCount}</font>/3000）"
                                    intro_view.text = Html.fromHtml(string)
                                }else{ //未满足
                                    canWithdraw = false
                                    val string =
                                        "未满足提现条件（<font color='#F65348'>${couponCount}</font>/3000）"
                                    intro_view.text = Html.fromHtml(string)
                                }
                            }else{
                                canWithdraw = true
                                val string =
                                    "已满足提现条件（<font color='#F65348'>${couponCount}</font>/${cash.toInt()}）"
                                intro_view.text = Html.fromHtml(string)
                            }
                        } catch (_: Throwable) {

                        }
                    }
                    //reset
                    if (selectedItem != null) {
                        selectedItem?.setSelect(false)
                    }
                    selectedView.setSelect(true)
                    selectedIndex = selected_data.index.orEmpty()
                    selectedItem = selectedView
                }, index, it, tagView))
                // A missing or "0" remain_times disables the tag and its text.
                tagView.tvContent.isEnabled = it.remain_times != null && it.remain_times != "0"
                tagView.isEnabled = it.remain_times != null && it.remain_times != "0"

                fblayout.addView(tagView)
                if (it.remain_times != "0" && c < 0) c = index
                if (it.remain_times != "0" && selectedPosition == index) c = index
            }
        }
        // Becomes -1 when no option is available, so the next reload starts without a remembered
        // choice.
        selectedPosition = c
        // no selectable option left
        if (c >= 0) {
            val v = fblayout[c]
            // performClick runs the TagClickListener, so the auto-chosen option sets canWithdraw,
            // the status text and selectedIndex just as a user tap would.
            v.performClick()
        }

    }

    /** Opens a QQ-group link given as a web address in the app's browser. */
    private fun webView(url: String) {
        CommonBrowserActivity.openUrl(requireActivity(), url)
    }

    /** Hands any other QQ-group link (an app scheme) to the app that handles it. */
    private fun toMain(link: String) {
        try {
            // If no installed app handles the link, startActivity throws ActivityNotFoundException
            // and the catch shows a toast instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            showToast(this, "未安装QQ或版本不支持")
        }
    }

    /**
     * Whether today's full-screen videos before a withdraw are under the remote daily limit
     * (cladbandroid red_currency_video_count; no limit when unset). Each call that allows one counts it.
     */
    private fun judgeVideoCount(): Boolean {
        val limit = ConfigManager.getInstance().queryValue("cladbandroid", "red_currency_video_count")?.toIntOrNull()
            ?: return true
        val prefs = requireContext().getSharedPreferences("duobao_common_status", 0)
        // Whole days since the epoch in UTC, so the counter resets at UTC midnight; a count stored
        // for day N is ignored on day N+1 and starts again from 0.
        val today = (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS).toString()
        val count = if (prefs.getString("key_red_currency_video_day", "") == today) prefs.getInt("key_red_currency_video_count", 0) else 0
        // With a limit of 3, a stored count of 2 is raised to 3 and allows the video, while a
        // count of 3 refuses it; a limit of 0 refuses every time.
        if (count >= limit) return false
        prefs.edit().putString("key_red_currency_video_day", today).putInt("key_red_currency_video_count", count + 1).apply()
        return true
    }

    /**
     * Shows the toast only while ActivityUtils reports the fragment's activity alive, so late
     * network callbacks do not toast into a finished screen.
     */
    fun showToast(fragment: FragmentRedCurrencyDraw, msg: String?) {
        if (!ActivityUtils.isActivityDead(fragment.activity)) {
            app.toast.ToastUtils.show(fragment.activity, msg)
        }
    }

    /**
     * Called on resume, after a successful withdrawal and on each user update. Responses that
     * arrive after the fragment is dead are ignored; a missing or empty list only toasts the
     * server message and keeps the old tags.
     */
    fun loadData() {
        ServiceLocator.create(ApiService::class.java).fetchCouponsHome(AppContext.getApp().packageName).enqueue(object : Callback<DataResponse<RedCurrencyModel>> {
            override fun onResponse(call: Call<DataResponse<RedCurrencyModel>>, response: Response<DataResponse<RedCurrencyModel>>) {
                if (ActivityUtils.isFragmentDead(this@FragmentRedCurrencyDraw)) {
                    return
                }
                if (response.body()?.data?.list.isNullOrEmpty()) {
                    showToast(this@FragmentRedCurrencyDraw,response.body()?.msg)
                } else {
                    response.body()?.data?.let {
                        setDataToView(it)
                    }
                }
            }

            override fun onFailure(call: Call<DataResponse<RedCurrencyModel>>, t: Throwable) {
                showToast(this@FragmentRedCurrencyDraw,"网络异常,请稍候再试")
            }

        })
    }

    /**
     * Sets the spin-count banner and the ring state from the prize-wheel response. Only code 0 is
     * handled; any other response leaves isSpinnable and hasRemainTimes at their initial true.
     */
    fun loadXfCount() {
        ServiceLocator.create(ApiService::class.java).fetchPrizeWheel().enqueue(object : Callback<DataResponse<PrizeWheelModel>> {
            override fun onResponse(call: Call<DataResponse<PrizeWheelModel>>, response: Response<DataResponse<PrizeWheelModel>>) {
                if (response.body() != null && response.body()?.code == 0) {
                    val remainTimes = response.body()?.data?.remainTimes
                    if (remainTimes != null) {
                        try {
                            remainTimes.let {
                                // A remainTimes that is not a number throws here and is swallowed,
                                // leaving the flags and views as they were.
                                if (it.toInt() > 0) {
                                    hasRemainTimes = true
                                    rlXf.visibility = View.VISIBLE
                                    tvCountSurplus.text = "今日剩余" + it + "次"
                                    tvCountSurplus.setTextColor(resources.getColor(R.color.white))
                                    llTips.setBackgroundResource(R.drawable.bg_red_currency_xf_count)
                                    //动画处理
                                    if (surplusProgress >= 100) {
                                        progresss = 100
                                        circleBar.setProgress(100, 100)
                                        rlMantle.visibility = View.GONE
                                        isSpinnable = false
                                    } else {
                                        progresss = surplusProgress
                                        circleBar.setProgress(progresss, 100)
                                        rlMantle.visibility = View.VISIBLE
                                        scheduleProgressUpdate()
                                    }
                                } else {
                                    // With no spins left, progress is saved as 0 and withdraw taps
                                    // skip both the wait toast and the confirm dialog.
                                    progresss = 0
                                    rlXf.visibility = View.VISIBLE
                                    hasRemainTimes = false
                                    isSpinnable = false
                                    tvCountSurplus.text = "今日次数已用完"
                                    tvCountSurplus.setTextColor(resources.getColor(R.color.list_title))
                                    llTips.setBackgroundResource(R.drawable.bg_red_currency_xf_no)
                                }
                            }
                        } catch (_: Throwable) {
                        }
                    } else {
                        // Without a remainTimes value the wheel entry is hidden and withdrawals
                        // are not held back by the countdown.
                        rlXf.visibility = View.GONE
                        hasRemainTimes = false
                        isSpinnable = false
                    }
                }
            }

            override fun onFailure(call: Call<DataResponse<PrizeWheelModel>>, t: Throwable) {
                showToast(this@FragmentRedCurrencyDraw,"网络异常,请稍候再试")
            }
        })
    }


    fun scheduleProgressUpdate() {
        // Remaining window time divided by remaining percent, which equals the whole window over
        // 100; with a 300000 ms window at 40 percent, (300000 - 120000) / 60 gives 3000 ms per
        // step. Callers start it only below 100, so the divisor stays positive.
        val millisecondsPerPercent = (getRedCurrencyProgressTimeMillis()-getRedCurrencyProgressTimeMillis()* surplusProgress /100) / (100-surplusProgress)
        handler.postDelayed({
            // Each tick raises the ring by one percent and mirrors it into progresss, so onPause
            // always saves the latest value.
            surplusProgress++
            progresss = surplusProgress
            circleBar.setProgress(progresss, 100)
            if (surplusProgress >= 100) {
                rlMantle.visibility = View.GONE
                isSpinnable = false
            } else {
                scheduleProgressUpdate()
            }
        }, millisecondsPerPercent)
    }

    fun requestWithdraw() {
        // Sends the chosen option's index with the device identifiers from RiskInfo and
        // TongdunManager.
        ServiceLocator.create(ApiService::class.java).withdrawCoupons(selectedIndex, RiskInfo.getSmdid(),
            TongdunManager.getDeviceId()
        ).enqueue(object : Callback<DataResponse<RedCurrencyWithDrawModel>> {
            override fun onResponse(call: Call<DataResponse<RedCurrencyWithDrawModel>>, response: Response<DataResponse<RedCurrencyWithDrawModel>>) {
                // On success the balance, mine info and user info are refreshed before the dialog,
                // and the dialog is skipped if the activity has died meanwhile; any other code
                // toasts the server message.
                if (response.body()?.code == 0) {
                    loadData()
                    MineInfoLoader.fetchMineInfo()
                    RetrofitSetup.setup(ServiceFactory.createService(
                        ServiceLocator.create(MainApi::class.java).getUserInfo(),
                        ApiService::class.java
                    ).fetchUserInfo(RiskInfo.getSmdid()))

                    if (ActivityUtils.isActivityDead(activity)) {
                        return
                    }
                    val message = response.body()?.data?.msg + "<br>请注意在您的微信账号上查收"
                    RewardDialogs.showWithdrawRewardDialog(
                        2,
                        message, this@FragmentRedCurrencyDraw.requireActivity()
                    )
                } else {
                    showToast(this@FragmentRedCurrencyDraw,response.body()?.msg)
                }
            }

            override fun onFailure(call: Call<DataResponse<RedCurrencyWithDrawModel>>, t: Throwable) {
                showToast(this@FragmentRedCurrencyDraw,"网络异常,请稍候再试")
            }

        })
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        loadData()
        coinView.text = UserInfoPrefs.getRedCurrency(requireActivity())
        cashView.text = "≈" + UserInfoPrefs.getCountRedCurrencyToCash(requireActivity()) + "元"
    }
}
