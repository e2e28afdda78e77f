/*
 * Lets the user pick a withdrawal amount and starts the withdrawal. onCreateView inflates the
 * layout once, shows the cached avatar and wallet text, requests walletConfig through
 * CashDrawCallback and routes the withdraw button through ClickRouter. setDataToView, reached
 * through refreshDataToView, builds one selectable tag per amount and auto-selects the first.
 * submitWithdraw sends a check request, then either opens WithdrawFillNameActivity or posts the
 * withdrawal directly. The EventBus registration lasts from the first onCreateView until
 * onDestroy, and each UserUpdateEvent reloads the wallet text and config.
 */
package com.tormeren.duobao.ui.mine.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.get
import app.api.MainApi
import app.model.DataResponse
import app.model.NamedText
import app.prefs.UserInfoPrefs
import event.UserUpdateEvent
import service.ServiceLocator
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RewardDialogs
import com.tormeren.duobao.model.mine.CashDrawItem
import com.tormeren.duobao.model.mine.WithdrawModel
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.mine.WithdrawFillNameActivity
import dalnevel.DalneVelCouponView as InfoTagView
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 提现金额选择
 */
class FragmentCashDraw : BaseFragment() {

    lateinit var mainView: View
    lateinit var fblayout: FlexboxLayout
    lateinit var cashView: TextView
    lateinit var sdPerson: SimpleDraweeView
    lateinit var withdraw: TextView
    lateinit var amountEditText: EditText
    /**
     * Model whose type and withdrawNumber id are sent by both requests in submitWithdraw.
     */
    var withdrawModel: WithdrawModel? = null
    /**
     * Tag currently drawn as selected; onClickItem uses it to deselect the previous tag.
     */
    var selectedItemView: InfoTagView? = null
    var selectedItem: CashDrawItem? = null

    companion object {
        @JvmStatic
        fun refreshDataToView(draw: FragmentCashDraw, model: WithdrawModel?) {
            draw.setDataToView(model)
        }
    }

    private fun setDataToView(model: WithdrawModel?) {
        // Only an enable value of exactly "1" turns the button on; a null model or any other value
        // dims it to 30% and disables it.
        if (model?.enable == "1") {
            withdraw.alpha = 1.0f
            withdraw.isEnabled = true
        } else {
            withdraw.alpha = 0.3f
            withdraw.isEnabled = false
        }

        // Old tags are cleared so a refresh doesn't stack them. selectedItemView still points at a
        // removed tag afterwards, so the auto-click below takes the deselect path in onClickItem.
        fblayout.removeAllViews()
        model?.amountList?.forEachIndexed { _, item ->
            InfoTagView(requireActivity()).apply {
                val click: (CashDrawItem, InfoTagView) -> Unit = { clickItem, clickTarget -> onClickItem(clickItem, clickTarget) }
                // three tags per row
                val itemWidth = (screenWidth - DimensionUtils.dp2px(26.0f)) / 3
                // The width is screenWidth minus 26dp, divided by 3. For example, with screenWidth
                // 1080 and 26dp = 78px, each tag is 334px wide.
                layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.text = item.amount.toString()
                setPadding(DimensionUtils.dp2px(6.0f), DimensionUtils.dp2px(10.0f), 0, 0)
                setOnClickListener { click(item, this) }
                fblayout.addView(this)
            }
        }
        // The first amount is selected through performClick, so it runs the same onClickItem path
        // as a tap. A null or empty amountList leaves no tag selected and selectedItem unchanged.
        if (fblayout.childCount > 0) {
            fblayout[0].performClick()
        }
    }

    /**
     * selectedItem is updated even when the already-selected tag is tapped again; that tap returns
     * early and the tag stays selected.
     */
    fun onClickItem(item: CashDrawItem, view: InfoTagView) {
        selectedItem = item
        if (selectedItemView != null) {
            if (selectedItemView == view) {
                return
            }
            selectedItemView!!.setSelect(false)
            view.setSelect(true)
        } else {
            view.setSelect(true)
        }
        selectedItemView = view
    }

    fun submitWithdraw() {
        val model: WithdrawModel? = withdrawModel
        val mainApi = ServiceLocator.get(MainApi::class.java)
        val type = withdrawModel?.type
        // The id is null when the model or its withdrawNumber is null, and that null is still sent
        // with the check request.
        val id = withdrawModel?.withdrawNumber?.id

        // The timestamp is in whole seconds, e.g. 12345678 ms becomes "12345".
        val timestamp = (System.currentTimeMillis() / 1000).toString()

        // Risk payload with the device ids and timestamp. The direct withdrawal below builds it
        // again with a fresh timestamp.
        val json = Gson().toJson(JsonObject().also {
            it.addProperty("smdid", RiskInfo.getSmdid())
            it.addProperty("tddid", TongdunManager.getDeviceId())
            it.addProperty("timestamp", timestamp)
        })
        mainApi.coinWithdrawCheckById("2", type, id, json).enqueue(object : Callback<DataResponse<NamedText>> {
            override fun onResponse(call: Call<DataResponse<NamedText>>, response: Response<DataResponse<NamedText>>) {
                // Returns before any requireActivity call when ActivityUtils reports the fragment
                // destroyed.
                if (ActivityUtils.isFragmentDestroyed(this@FragmentCashDraw)) {
                    return
                }

                val body = response.body()

                if (body?.code == 0) {
                    // A real_name of "1" sends the model under "key_model" to
                    // WithdrawFillNameActivity to finish there; any other value withdraws at once.
                    if (body.data?.real_name == "1") {
                        val context: Context = requireActivity()
                        val intent = Intent(context, WithdrawFillNameActivity::class.java)
                        intent.putExtra("key_model", model)
                        context.startActivity(intent)
                    } else {
                        val fragmentActivity = activity
                        if (fragmentActivity != null) {
                            // If the host activity or the model is null, the withdrawal is skipped
                            // without any message.
                            if (model != null) {
                                val withdrawApi = ServiceLocator.get(MainApi::class.java)
                                val withdrawTimestamp = (System.currentTimeMillis() / 1000).toString()
                                val withdrawJson = Gson().toJson(JsonObject().also {
                                    it.addProperty("smdid", RiskInfo.getSmdid())
                                    it.addProperty("tddid", TongdunManager.getDeviceId())
                                    it.addProperty("timestamp", withdrawTimestamp)
                                })
                                // WithdrawCallback gets the host activity, the same model and
                                // null, and handles the withdrawal's result.
                                withdrawApi.withdraw(model.type, model.withdrawNumber?.id, null, model.descExtra, withdrawJson).enqueue(WithdrawCallback(fragmentActivity, model, null))
                            }
                        }
                    }
                } else if (body?.code == 10035) {
                    AnalyticsHelper.eventCount(activity, "My_Money_TX_Fail", "我的页现金红包提现失败_" + withdrawModel?.withdrawNumber)
                    // Same 10035 handling as WithdrawSubmitCallback: the phone-binding screen
                    // opens and the server message is toasted.
                    UpdateUserPhoneActivity.start(requireActivity())
                    ToastUtils.show(requireActivity(), body?.msg)
                } else {
                    AnalyticsHelper.eventCount(activity, "My_Money_TX_Fail", "我的页现金红包提现失败_" + withdrawModel?.withdrawNumber)
                    val text = body?.data?.text
                    // A non-blank data.text is shown with RewardDialogs.showWithdrawRewardDialog,
                    // first argument 1; otherwise only the server msg is toasted.
                    if (text.isNullOrBlank()) {
                        ToastUtils.show(requireActivity(), body?.msg)
                    } else {
                        RewardDialogs.showWithdrawRewardDialog(1, text, requireActivity())
                    }
                }
            }

            override fun onFailure(call: Call<DataResponse<NamedText>>, t: Throwable) {
                if (ActivityUtils.isFragmentDestroyed(this@FragmentCashDraw)) {
                    return
                }
                // A network failure only shows a toast, with no failure analytics, unlike the
                // other failure branches.
                ToastUtils.show(requireActivity(), "网络异常请重试")
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mainView survives view recreation, so setup, EventBus registration included, runs once
        // per fragment instance, and later calls return the same view.
        if (!::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_withdraw_cash, container, false)
            AnalyticsHelper.eventCount(requireActivity(), "My_Money_TX_Show", "我的页现金红包页的展示")
            // This registration is paired with the unregister in onDestroy, not onDestroyView.
            EventBus.getDefault().register(this)
            fblayout = mainView.findViewById(R.id.fblayout)
            cashView = mainView.findViewById(R.id.cash_view)
            sdPerson = mainView.findViewById(R.id.sd_person)
            withdraw = mainView.findViewById(R.id.withdraw)
            amountEditText = mainView.findViewById(R.id.et_view)
            sdPerson.setImageURI(UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_AVATAR))
            cashView.text = UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_WALLET)
            ServiceLocator.get(MainApi::class.java).walletConfig.enqueue(CashDrawCallback(this))
            withdraw.setOnClickListener(ClickRouter(this))
        }

        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        cashView.text = UserInfoPrefs.getStringValue(requireActivity(), UserInfoPrefs.PREFS_WALLET)
        ServiceLocator.get(MainApi::class.java).walletConfig.enqueue(CashDrawCallback(this))
    }
}
