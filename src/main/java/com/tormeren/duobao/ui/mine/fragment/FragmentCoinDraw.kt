/*
 * Builds and drives the coin withdrawal screen. onCreateView inflates the layout once, binds its
 * views, registers with EventBus and starts fetchCoinCash and getNetQQGroup. fetchCoinCash's
 * response feeds setDataToView, which fills fblayout with the reusable everydayView at child 0,
 * adds one InfoTagView per amount, and then re-selects an option. Selection is shared state:
 * selectedEverydayModel holds the daily option, while selectedIndex, lastSelectedItemView and
 * coinDrawModel.withdrawNumber hold an amount tag, and choosing one clears the other. The withdraw
 * button reads that state to route to either WithdrawResultCallback or checkWithDraw, and onResume
 * plus the EventBus handlers refresh the data.
 */
package com.tormeren.duobao.ui.mine.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.lifecycle.lifecycleScope
import app.interstitial.InterstitialAdManager
import app.api.ApiService
import app.api.MainApi
import app.model.ApiResponse
import app.model.DataResponse
import app.model.NamedText
import dalnevel.DalneVelCouponView as InfoTagView
import dalnevel.WithdrawEverydayCallback
import dalnevel.WithdrawTagView
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RewardDialogs
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.model.mine.CoinCashModel
import com.tormeren.duobao.model.mine.CoinDrawItem
import com.tormeren.duobao.model.mine.CoinDrawModel
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.main.fragment.MineActionClickListener
import com.tormeren.duobao.ui.main.fragment.MineWithdrawClickListener
import com.tormeren.duobao.ui.mine.WithdrawFillNameActivity
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.utils.PhoneUtils
import com.tormeren.duobao.utils.Utils
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.tormeren.duobao.widget.GetCoinProgressView
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.ReversedBase64Decoder
import com.dratetia.support.clutils.utils.DimensionUtils
import com.dratetia.support.shadowlayout.ShadowConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import config.ConfigManager
import event.CoinFlyEvent
import event.UserUpdateEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import service.ServiceLocator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import app.prefs.UserInfoPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 金币提现页面
 */
class FragmentCoinDraw : BaseFragment() {
    /** 当前选中的现金标签的view */
    private var lastSelectedItemView: InfoTagView? = null
    /**
     * Position within model.amountList of the selected amount tag, not the fblayout child index,
     * which is one higher because everydayView sits at child 0. NO_SELECTED_INDEX (-1) means no
     * amount is selected.
     */
    private var selectedIndex = NO_SELECTED_INDEX
    /**
     * Non-null only while the daily option is selected. The withdraw click handler checks it
     * first, so it must be cleared whenever an amount tag is picked, as onClickItem does.
     */
    var selectedEverydayModel: WithdrawEverydayModel? = null
    /**
     * Created lazily on the first setDataToView and reused across reloads, so its listeners are
     * attached once and updateData can refresh it in place.
     */
    private var everydayView: WithdrawTagView? = null
    /**
     * Inflated once and kept. Later onCreateView calls return the same view, so the view bindings
     * and the EventBus registration happen only on the first call.
     */
    private lateinit var mainView: View
    /** 标题一栏，设置当前选中item的显示与隐藏 */
    private lateinit var wechatView: View
    private lateinit var jdView: View

    /**
     * Outer tappable boxes for the two payout types. onCreateView computes their widths and
     * fetchCoinCash drives their visibility.
     */
    private lateinit var wxLayout: View
    private lateinit var jdLayout: View
    /**
     * Selection markers toggled by setCurrentView; after a call with 1 or 2, exactly one of the
     * pair is visible.
     */
    lateinit var wxSelect: View
    lateinit var jdSelect: View
    /** 微信 */
    private lateinit var wxInfoView: View
    /** 京东介绍信息 */
    private lateinit var jdInfoView: View
    private lateinit var jdTextView: TextView

    /**
     * Holds everydayView at child 0 and the amount tags after it. setDataToView clears and
     * rebuilds it on every reload.
     */
    private lateinit var fblayout: FlexboxLayout
    private lateinit var cashView: TextView
    private lateinit var coinView: TextView

    private lateinit var sdPerson: SimpleDraweeView
    /**
     * Enabled only when the loaded model's enable field is "1"; setCurrentView also rewrites its
     * label.
     */
    private lateinit var withdraw: TextView
    private lateinit var intro_view: TextView

    private lateinit var tvVoucher: TextView
    private lateinit var llPlay: LinearLayout
    private lateinit var llStopPlay: LinearLayout
    private lateinit var progress: GetCoinProgressView
    private lateinit var clWithdraw: ConstraintLayout

    /**
     * Customer contact card. Every failed, empty or unparsable getNetQQGroup result hides it, and
     * it is shown only when the parsed number is non-empty.
     */
    private lateinit var shadowQq: ShadowConstraintLayout
    private lateinit var tvQq: TextView
    private lateinit var tvAddQq: TextView
    private lateinit var tvQqTag: TextView
    /**
     * Decoded JSON text from fetchQq. It is assigned only in a successful getNetQQGroup, so
     * reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var qqConfig: String
    var selectedItem: CoinDrawItem? = null
    /**
     * Status of the jdFiance entry; "1" makes setCurrentView(1) label the button 提现中.
     */
    private var drawStatus: String? = null
    /**
     * The wechat entry from the last fetchCoinCash. checkWithDraw reads its type and
     * withdrawNumber, and onClickItem writes withdrawNumber.
     */
    var coinDrawModel: CoinDrawModel? = null

    /**
     * Fetches the contact config asynchronously, decodes the body data with ReversedBase64Decoder,
     * and parses it as JSON with number, btnstr and bubble keys. A nonzero code, null data, a
     * missing key (getString throws into the catch) or a network failure all leave shadowQq gone.
     */
    private fun getNetQQGroup() {
        ServiceLocator.get(ApiService::class.java).fetchQq().enqueue(object : Callback<DataResponse<String>> {
            override fun onResponse(call: Call<DataResponse<String>>, response: Response<DataResponse<String>>) {
                if (response.body()?.code == 0) {
                    val config = response.body()?.data
                    if (config == null) {
                        shadowQq.visibility = View.GONE
                        return
                    }
                    //设置qq号,按钮,气泡
                    try {
                        qqConfig = ReversedBase64Decoder.decode(config)
                        val number = JSONObject(qqConfig).getString("number")
                        if (number == null) {
                            shadowQq.visibility = View.GONE
                            return
                        }
                        tvQq.text = number
                        tvAddQq.text = JSONObject(qqConfig).getString("btnstr")
                        tvQqTag.text = JSONObject(qqConfig).getString("bubble")
                        // An empty number string hides the card even though the three texts were
                        // already set.
                        shadowQq.visibility = if (number.isNullOrEmpty()) View.GONE else View.VISIBLE
                    } catch (ex: Throwable) {
                        shadowQq.visibility = View.GONE
                    }
                } else {
                    shadowQq.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<DataResponse<String>>, t: Throwable) {
                shadowQq.visibility = View.GONE
            }
        })
    }

    /** 复制qq号 */
    private fun copyQqNumber() {
        // Copies whatever tvQq currently shows, under the clip label qq; taps on both tvQq and
        // tvAddQq come here.
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("qq", tvQq.text))
    }

    /** 设置当前选择的view */
    fun setCurrentView(index: Int) {
        // 1 selects the jd side and 2 the wx side; any other value changes nothing. Each branch
        // flips three view pairs so that exactly one view of each pair is visible.
        when (index) {
            1 -> {
                // Only the jd side depends on drawStatus; the wx side always resets the label to
                // 立即提现.
                withdraw.text = if (drawStatus == "1") "提现中" else "立即提现"
                wxSelect.visibility = View.GONE
                jdSelect.visibility = View.VISIBLE

                jdView.visibility = View.VISIBLE
                wechatView.visibility = View.GONE

                wxInfoView.visibility = View.GONE
                jdInfoView.visibility = View.VISIBLE
            }
            2 -> {
                withdraw.text = "立即提现"
                wxSelect.visibility = View.VISIBLE
                jdSelect.visibility = View.GONE

                wechatView.visibility = View.VISIBLE
                jdView.visibility = View.GONE

                wxInfoView.visibility = View.VISIBLE
                jdInfoView.visibility = View.GONE
            }
        }
    }

    companion object {
        /** 没有选择任何item */
        private const val NO_SELECTED_INDEX = -1
    }

    /** 更新简介 */
    private fun updateIntroText(fragment: FragmentCoinDraw) {
        // Builds the daily option text from selectedEverydayModel: coin, then userCoin/requireCoin
        // as progress. For example, coin 3000, userCoin 1200 and requireCoin 3000 end in
        // (1200/3000). If the model is null, string concatenation inserts the word null in each
        // slot.
        intro_view.text = Html.fromHtml(
            ("每天赚够<font color='#F65348'>"
                + fragment.selectedEverydayModel?.coin + "</font>就能领取现金，最高<font color='#F65348'>5</font>元(<font color='#F65348'>"
                + fragment.selectedEverydayModel?.userCoin + "</font>/"
                + fragment.selectedEverydayModel?.requireCoin + ")")
        )
    }

    /** 将提现api请求的数据放置在界面上 */
    private fun setDataToView(model: CoinDrawModel?) {
        // Any value other than "1", including a null model, dims the button to 30% opacity and
        // disables it.
        if (model?.enable == "1") {
            withdraw.alpha = 1f
            withdraw.isEnabled = true
        } else {
            withdraw.alpha = 0.3f
            withdraw.isEnabled = false
        }
        // Removing all children also detaches everydayView, so the addView below does not hit a
        // view that still has a parent.
        fblayout.removeAllViews()
        var index = 0
        var needSelect = NO_SELECTED_INDEX
        if (everydayView == null) {
            // dataListener receives the daily withdraw state. Status 0 selects the daily option
            // and deselects the tracked amount tag. Any other status disables the daily tag,
            // clears selectedEverydayModel and marks lastSelectedItemView selected again.
            everydayView = WithdrawTagView(requireActivity()).apply {
                this.dataListener = { model ->
                    if (model.status == 0) {
                        //  可以提现
                        everydayView?.isEnabled = true

                        selectedEverydayModel = model
                        everydayView?.setSelect(true)
                        lastSelectedItemView?.setSelect(false)  // 将列表中可能已选中的状态置为不选中

                        updateIntroText(this@FragmentCoinDraw)
                    } else {
                        //  不可提现
                        everydayView?.isEnabled = false

                        selectedEverydayModel = null
                        everydayView?.setSelect(false)
                        lastSelectedItemView?.setSelect(true)  // 置其他为选中
                    }
                }

                // Tapping the daily tag makes it the selection. lastSelectedItemView is only
                // visually deselected and keeps its reference, and selectedIndex is untouched, so
                // a reload can still restore that amount.
                this.selectListener = { model, _ ->
                    selectedEverydayModel = model
                    everydayView?.setSelect(true)

                    lastSelectedItemView?.setSelect(false)  // 将列表中已选中的置为false

                    updateIntroText(this@FragmentCoinDraw)
                }
            }
        }
        // Always child 0, which is why the selection below uses selectedIndex + 1.
        fblayout.addView(everydayView)

        // index counts amount tags from 0 and is the value that bind hands back to onClickItem.
        model?.amountList?.forEach {
            val tagView = InfoTagView(requireActivity()).apply {
                bind(index, it, this@FragmentCoinDraw::onClickItem)
            }
            fblayout.addView(tagView)
            // needSelect becomes the first valid amount, unless the previously selected index is
            // still valid, in which case that index wins. Example: isValid values "0","1","1" with
            // selectedIndex 2 give needSelect 1 and then 2. With selectedIndex 0 it stays 1, and
            // with no valid item it stays -1.
            if (it.isValid == "1" && needSelect < 0) {
                needSelect = index
            }
            if (it.isValid == "1" && selectedIndex == index) {
                needSelect = index
            }
            index++
        }

        // With -1 the click below lands on fblayout[0], the daily tag; otherwise it lands on the
        // amount tag at that position plus one.
        selectedIndex = needSelect
        // Saved because a click that reaches onClickItem clears selectedEverydayModel; restoring
        // it afterwards keeps a daily selection across a reload.
        val keptEverydayModel = selectedEverydayModel
        // Selects by simulating a tap on the child, so whatever click handler that child has runs
        // just as it would for a user tap.
        fblayout[selectedIndex + 1].performClick()
        // An everyday selection made before the reload stays selected.
        if (keptEverydayModel != null) {
            selectedEverydayModel = keptEverydayModel
            everydayView?.setSelect(true)
            lastSelectedItemView?.setSelect(false)
            updateIntroText(this@FragmentCoinDraw)
        }
    }

    /** 点击tagView item的回调 */
    private fun onClickItem(index: Int, model: CoinDrawItem, tagView: InfoTagView) {
        //取消选择每日提现的item
        selectedEverydayModel = null
        // Choosing an amount ends any daily selection, so the withdraw button then goes to
        // checkWithDraw.
        everydayView?.setSelect(false)

        selectedIndex = index
        // The item's content_new HTML replaces the daily text written by updateIntroText.
        this@FragmentCoinDraw.intro_view.text = Html.fromHtml(model.content_new)
        selectedItem = model
        // checkWithDraw reads the choice back through coinDrawModel.withdrawNumber rather than
        // selectedItem; while coinDrawModel is null this write is skipped.
        coinDrawModel?.withdrawNumber = model

        // 将已选中置为选中即可
        lastSelectedItemView?.setSelect(false)
        // Only one tag is highlighted at a time: the previous one is cleared before the new one
        // becomes lastSelectedItemView.
        tagView.setSelect(true)
        lastSelectedItemView = tagView
    }

    /** 提交提现请求 */
    fun checkWithDraw() {
        // selectItem is the whole coinDrawModel, not the single amount item, and is what
        // WithdrawFillNameActivity and CoinDrawRequester receive.
        val selectItem = coinDrawModel
        val service = ServiceLocator.get(MainApi::class.java)
        val coinType: String? = coinDrawModel?.type
        // Null until an amount tag has been chosen; in that case the request is sent with a null
        // id.
        val dictId: String? = coinDrawModel?.withdrawNumber?.id
        // Risk payload of two device identifiers plus the current time in whole seconds; for
        // example, 12345678 ms becomes "12345".
        val json = Gson().toJson(JsonObject().apply {
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            this.addProperty("smdid", RiskInfo.getSmdid())
            this.addProperty("tddid", TongdunManager.getDeviceId())
            this.addProperty("timestamp", timestamp)
        })
        service.coinWithdrawCheckById("1", coinType, dictId, json)
            .enqueue(object : Callback<DataResponse<NamedText>> {
                override fun onResponse(
                    call: Call<DataResponse<NamedText>>,
                    response: Response<DataResponse<NamedText>>,
                ) {
                    // Responses that arrive after the fragment is no longer usable are dropped,
                    // since the branches below call requireActivity.
                    if (ActivityUtils.isInvalid(this@FragmentCoinDraw)) {
                        return
                    }
                    val code = response.body()?.code
                    // Becomes true when remote config ad_reward_withdraw_control is "1", which
                    // means a verified reward video must come before the withdrawal.
                    var controlFlag = false
                    if (code != null && code == 0) {
                        // real_name "1" sends the user to WithdrawFillNameActivity, with the model
                        // under key_model, instead of withdrawing now.
                        val needSdk = response.body()?.data?.real_name
                        if (needSdk == "1") {
                            val context: Context = requireActivity()
                            val intent = Intent(context, WithdrawFillNameActivity::class.java)
                            intent.putExtra("key_model", selectItem)
                            context.startActivity(intent)
                        } else {
                            try {
                                // A missing or blank value, or any exception from the lookup,
                                // leaves controlFlag false, and the withdrawal goes ahead
                                // directly.
                                val returnString = ConfigManager.getInstance().queryValue("cladbandroid", "ad_reward_withdraw_control")
                                if (!returnString.isNullOrBlank()) {
                                    if (returnString == "1") {
                                        controlFlag = true
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                            if (!controlFlag) {
                                // Uses the nullable activity instead of requireActivity, so a
                                // detached fragment just skips the request.
                                val activity = activity
                                if (activity != null) {
                                    CoinDrawRequester.requestCoinDraw(activity, selectItem, null)
                                }
                            } else {
                                // Runs in the fragment's lifecycleScope, so collection of the
                                // video flow is cancelled once the fragment's lifecycle is
                                // destroyed.
                                lifecycleScope.launch(Dispatchers.Main) {
                                    AdRewardClient.showRewardVideo(requireActivity()).collect {
                                        // Only a verified reward starts the withdrawal; an
                                        // unverified one is just counted as a failure event.
                                        if (it.verify) {
                                            setPlayFinsh(true)
                                            val activity = activity
                                            if (activity != null) {
                                                CoinDrawRequester.requestCoinDraw(activity, selectItem, null)
                                            }
                                        } else {
                                            AnalyticsHelper.eventCount(activity, "My_Gold_TX_Fail", "我的页金币提现失败_%" + coinDrawModel?.withdrawNumber?.amount)
                                        }
                                    }
                                }
                            }
                        }
                    } else if (code != null && code == 10035) {
                        // Code 10035 is handled as a missing phone binding: two analytics events,
                        // then UpdateUserPhoneActivity opens and the server message is shown as a
                        // toast.
                        AnalyticsHelper.eventCount(requireActivity(), "db_phone_click", "手机绑定页的展示_提现页")
                        AnalyticsHelper.eventCount(activity, "My_Gold_TX_Fail", "我的页金币提现失败_%" + coinDrawModel?.withdrawNumber?.amount)

                        UpdateUserPhoneActivity.start(requireActivity())
                        app.toast.ToastUtils.show(requireActivity(), response.body()?.msg)
                    } else {
                        AnalyticsHelper.eventCount(activity, "My_Gold_TX_Fail", "我的页金币提现失败_%" + coinDrawModel?.withdrawNumber?.amount)

                        val json = response.body()
                        // A blank data.text falls back to a toast of msg; otherwise the text is
                        // shown through the reward dialog.
                        if (json?.data?.text.isNullOrBlank() || controlFlag) {
                            app.toast.ToastUtils.show(requireActivity(), response.body()?.msg)
                        } else {
                            RewardDialogs.showWithdrawRewardDialog(1, json?.data?.text, requireActivity())
                        }
                    }
                }

                override fun onFailure(call: Call<DataResponse<NamedText>>, t: Throwable) {
                    // The failure event is recorded before the lifecycle check, so it is counted
                    // even when no toast can be shown.
                    AnalyticsHelper.eventCount(activity, "My_Gold_TX_Fail", "我的页金币提现失败_%" + coinDrawModel?.withdrawNumber?.amount)
                    if (ActivityUtils.isInvalid(this@FragmentCoinDraw)) {
                        return
                    }
                    app.toast.ToastUtils.show(requireActivity(), "网络异常请重试")
                }
            })
    }

    /** 请求金币提现的详情 */
    fun fetchCoinCash() {
        // Called from onCreateView, onResume and updateUser, so the first display issues two
        // requests. Each wechat reply rebuilds fblayout via setDataToView.
        ServiceLocator.get(MainApi::class.java)
            .getCoinConfig()
            .enqueue(object : Callback<DataResponse<CoinCashModel>> {

                override fun onResponse(call: Call<DataResponse<CoinCashModel>>, response: Response<DataResponse<CoinCashModel>>) {
                    if (ActivityUtils.isInvalid(this@FragmentCoinDraw)) {
                        return
                    }
                    // A null body, null data or empty list only shows the message; the coupon
                    // section below still runs.
                    if (response.body()?.data?.list.isNullOrEmpty()) {
                        app.toast.ToastUtils.show(requireActivity(), response.body()?.msg)
                    } else {
                        response.body()?.data?.list?.forEach { model ->
                            when (model.type) {
                                "wechat" -> {
                                    // Only the wechat entry fills the amount tags and becomes
                                    // coinDrawModel.
                                    coinDrawModel = model
                                    wxLayout.visibility = View.VISIBLE
                                    setDataToView(model)

                                    // A one-entry list cannot also hold a jdFiance entry, so
                                    // jdLayout is hidden and the wx side is selected.
                                    if (response.body()?.data?.list?.let { it.size <= 1 } == true) {
                                        jdLayout.visibility = View.GONE
                                        setCurrentView(2)
                                    }
                                }
                                "jdFiance" -> {
                                    // The jdFiance entry only supplies drawStatus; jdLayout ends
                                    // up hidden whichever branch runs.
                                    drawStatus = model.status
                                    if (jdLayout.visibility != View.VISIBLE) {
                                        setCurrentView(2)
                                    }
                                    jdLayout.visibility = View.GONE
                                }
                            }
                            // Runs after every entry, so the wx side is reselected whenever
                            // jdLayout is not visible.
                            if (jdLayout.visibility != View.VISIBLE) {
                                setCurrentView(2)
                            }
                        }
                    }

                    // Coupon data shows the voucher panel; without it, clWithdraw keeps its
                    // previous visibility.
                    response.body()?.data?.coupons?.let { data ->
                        clWithdraw.visibility = View.VISIBLE
                        //此处的进度格式有兼容性
                        val progressAll = data.progress ?: "0"
                        // Progress may arrive with decimals, and only the integer part is kept.
                        // For example, "37.5" gives 37, and "120" gives 120, which is capped at
                        // 100 below. A null progress counts as "0".
                        val progressValue: Int =  if(progressAll.contains("." )) {
                            val split = progressAll.split(".")
                            split[0].toInt()
                        }else {
                            progressAll.toInt()
                        }

                        progress.showing = true
                        // The view shows the raw string, decimals included, as its text, while the
                        // bar uses the capped integer.
                        progress.progressText = progressAll
                        progress.maxProgress = 100
                        progress.progress = if (progressValue > 100) 100 else progressValue
                        progress.postInvalidate()
                        // Missing counts become 0, so with both absent 0 < 0 is false and the
                        // limit-reached state is shown.
                        val getNum = data.getNum?.toInt() ?: 0
                        val maxNum = data.maxNum?.toInt() ?: 0
                        llPlay.visibility = if (getNum < maxNum) View.VISIBLE else View.GONE
                        llStopPlay.visibility = if (getNum < maxNum) View.GONE else View.VISIBLE
                        // Below maxNum the text reports currentNum vouchers; at or above it, the
                        // text reports that the exchange limit is reached.
                        tvVoucher.text = if (getNum < maxNum)
                            "您已有" + data.currentNum + "张提现券可提现" else "提现券兑换已达上限"

                    }
                }

                override fun onFailure(call: Call<DataResponse<CoinCashModel>>, t: Throwable) {
                    if (ActivityUtils.isInvalid(this@FragmentCoinDraw)) {
                        return
                    }
                    app.toast.ToastUtils.show(requireActivity(), "网络异常，请重试")
                }
            })
    }

    /**
     * 提现视频观看完成action
     */
    fun setPlayFinsh(playFinish: Boolean) {
    }

    /**
     * Inflates only when mainView is unset, and later calls return the kept view. Listeners, the
     * show event and the EventBus registration therefore happen once per fragment instance,
     * matched by the unregister in onDestroy.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!this::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_withdraw_coin, container, false).apply {
                AnalyticsHelper.eventCount(activity, "My_Gold_TX_Show", "我的页金币提现页的展示")
                EventBus.getDefault().register(this@FragmentCoinDraw)
                wechatView = this.findViewById(R.id.view_wechat)
                jdView = this.findViewById(R.id.view_jd)
                wxLayout = this.findViewById(R.id.wx_layout)
                jdLayout = this.findViewById(R.id.jd_layout)
                wxSelect = this.findViewById(R.id.wx_select)
                jdSelect = this.findViewById(R.id.jd_select)
                wxInfoView = this.findViewById(R.id.wx_info)
                jdInfoView = this.findViewById(R.id.jd_info)
                jdTextView = this.findViewById(R.id.jd_text)
                fblayout = this.findViewById(R.id.fblayout)
                cashView = this.findViewById(R.id.cash_view)
                coinView = this.findViewById(R.id.coin_view)
                sdPerson = this.findViewById(R.id.sd_person)
                withdraw = this.findViewById(R.id.withdraw)
                intro_view = this.findViewById(R.id.intro_view)
                clWithdraw = this.findViewById(R.id.cl_withdraw)
                progress = this.findViewById(R.id.progress)
                llStopPlay = this.findViewById(R.id.ll_stopplay)
                llPlay = this.findViewById(R.id.ll_play)
                tvVoucher = this.findViewById(R.id.tv_voucher)

                // 客服
                shadowQq = this.findViewById(R.id.shadow_qq)
                tvQq = this.findViewById(R.id.tv_qq)
                tvAddQq = this.findViewById(R.id.tv_add_qq)
                tvQqTag = this.findViewById(R.id.tv_qq_tag)
                tvAddQq.setOnClickListener { copyQqNumber() }
                tvQq.setOnClickListener { copyQqNumber() }
                sdPerson.setImageURI(UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_AVATAR))
                val phone = UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_PHONE)
                // Without a stored phone, the label becomes a bind prompt with COIN_DETAIL_PHONE
                // as its click listener. With a phone, it shows the masked number and clicks are
                // cleared.
                if (phone.isNullOrBlank()) {
                    jdTextView.text = Html.fromHtml("手机号未绑定 <font color='#5CA5F6'>去绑定></font>>")
                    jdTextView.setOnClickListener(MineActionClickListener.COIN_DETAIL_PHONE)
                } else {
                    jdTextView.setOnClickListener(null)
                    jdTextView.text = PhoneUtils.maskPhone(UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_PHONE))
                }
                // Each tap plays a reward video; only a verified result calls accelerate with
                // dataNStr, and CoinDrawCallback handles the reply.
                llPlay.setOnClickListener {
                    lifecycleScope.launch {
                        AdRewardClient.showRewardVideo(requireActivity()).collect {
                            if (it.verify) {
                                ServiceLocator.get(MainApi::class.java)
                                    .accelerate(it.successInfo?.getDataN()?.dataNStr)
                                    .enqueue(CoinDrawCallback(this@FragmentCoinDraw))
                            }
                        }
                    }
                }

                // 先计算实际插屏广告的展示概率
                var showInterstitialSucceed = true
                // Defaults to showing the interstitial. A non-blank config value is passed to
                // rollPercentage, and any exception keeps the default true.
                try {
                    val returnString = ConfigManager.getInstance().queryValue("cladbandroid", "change_cards_showinterstital_probability")
                    if (!returnString.isNullOrBlank()) {
                        showInterstitialSucceed = Utils.INSTANCE.rollPercentage(returnString)
                    }
                } catch (e: Throwable) {
                }
                if (showInterstitialSucceed) {
                    InterstitialAdManager.showAd(requireActivity()) {
                    }
                }
                // Coin and cash totals come from stored prefs, not from the fetchCoinCash
                // response.
                coinView.text = UserInfoPrefs.getCountCoin(requireActivity())
                cashView.text = "≈" + UserInfoPrefs.getCountCoinToCash(requireActivity()) + "元"

                // 拉取提现金额的选项
                fetchCoinCash()
                // A daily selection takes priority; otherwise the amount path runs through
                // checkWithDraw.
                withdraw.setOnClickListener {
                    val everydayModel = selectedEverydayModel
                    if (everydayModel != null) {
                        WithdrawResultCallback(requireActivity(), this@FragmentCoinDraw).onResult(everydayModel)
                    } else {
                        checkWithDraw()
                    }
                }

                // 动态设置宽高
                val layoutParamsWx = wxLayout.layoutParams as LinearLayout.LayoutParams
                // The two boxes split the screen width minus 72dp. For example, 1080 px at density
                // 3 leaves (1080 - 216) / 2 = 432 px each.
                layoutParamsWx.width = (this.context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(72f)) / 2
                wxLayout.layoutParams = layoutParamsWx

                val layoutParamsJd = jdLayout.layoutParams as LinearLayout.LayoutParams
                layoutParamsJd.width = (this.context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(72f)) / 2
                jdLayout.layoutParams = layoutParamsJd

                val layoutParamsJdIcon = jdView.layoutParams as LinearLayout.LayoutParams
                val width2 = this.context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(32f)
                layoutParamsJdIcon.width = width2
                // Keeps a 690:782 width-to-height ratio. With width2 = 1080 - 96 = 984 px, the
                // height is 984 * 782 / 690 = 1115 px after integer division.
                layoutParamsJdIcon.height = (width2 * 782) / 690
                jdView.layoutParams = layoutParamsJdIcon

                // Tapping a box only switches the displayed side; it does not reload the amount
                // tags.
                wxLayout.setOnClickListener { setCurrentView(2) }
                jdLayout.setOnClickListener { setCurrentView(1) }

                // 拉取qq group数据
                getNetQQGroup()
            }
        }

        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the one-time registration in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes amounts and voucher state each time the fragment resumes.
        fetchCoinCash()
    }

    @Subscribe
    fun updateData(event: CoinFlyEvent) {
        // Only type 5 events refresh the daily option, and only once everydayView exists; the
        // reply goes to WithdrawEverydayCallback with that view.
        if (event.type == 5) {
            everydayView?.let {
                ServiceLocator.get(MainApi::class.java)
                    .getDailyWithdrawInfo()
                    .enqueue(WithdrawEverydayCallback(it))
            }
        }
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        // Reloads the options, then refreshes the coin, cash and phone labels from prefs.
        fetchCoinCash()

        coinView.text = UserInfoPrefs.getCountCoin(requireActivity())
        cashView.text = "≈" + UserInfoPrefs.getCountCoinToCash(requireActivity()) + "元"

        val phone = UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_PHONE)
        if (phone.isNullOrBlank()) {
            jdTextView.text = Html.fromHtml("手机号未绑定 <font color='#5CA5F6'>去绑定></font>>")
            // Uses MineWithdrawClickListener.PHONE here, while onCreateView attaches
            // MineActionClickListener.COIN_DETAIL_PHONE to the same prompt.
            jdTextView.setOnClickListener(MineWithdrawClickListener.PHONE)
        } else {
            jdTextView.setOnClickListener(null)
            jdTextView.text = PhoneUtils.maskPhone(UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_PHONE))
        }
    }
}
