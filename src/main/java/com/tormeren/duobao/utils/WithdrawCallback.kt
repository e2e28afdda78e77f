/*
 * Handles the server's reply to a daily withdrawal request, and does nothing once the activity is
 * finished. A network failure shows a retry toast. Response code 0 logs an analytics event, shows
 * a GetCoinDialog and posts a CoinFlyEvent. Code 10035 logs an event, opens
 * UpdateUserPhoneActivity and shows the server message. Any other code, or a missing body, only
 * shows the server message.
 */
package com.tormeren.duobao.utils

import androidx.fragment.app.FragmentActivity
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.widget.dialog.GetCoinDialog
import com.dratetia.support.clutils.utils.ActivityUtils
import event.CoinFlyEvent
import app.model.DataResponse
import app.model.NamedText
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The model given here supplies the amounts for the analytics label and for the success dialog.
 */
class WithdrawCallback(val activity: FragmentActivity, val model: WithdrawEverydayModel) : Callback<DataResponse<NamedText>> {
    /**
     * Passed to the success dialog so that the dialog's result is ignored.
     */
    class NoOpCoinDialogListener : GetCoinDialog.ResultCallback {
        override fun onResult(withdrawEverydayModel: WithdrawEverydayModel) {
        }
    }

    override fun onFailure(call: Call<DataResponse<NamedText>>, t: Throwable) {
        // The callback can arrive after the screen has closed, so the toast is skipped then.
        if (ActivityUtils.isActivityFinished(activity)) return
        ToastUtils.show(activity, "网络异常请重试")
    }

    override fun onResponse(
        call: Call<DataResponse<NamedText>>,
        response: Response<DataResponse<NamedText>>
    ) {
        if (ActivityUtils.isActivityFinished(activity)) return
        val apiResponse = response.body()
        // A null body makes the code null, so it matches neither branch and goes to else, which
        // toasts a null message.
        when (apiResponse?.code) {
            0 -> {
                // The label is the fixed text followed directly by model.real_amount.
                AnalyticsHelper.trackEvent(activity, "My_Gold_TX_Success", "我的页金币提现成功_%" + model.real_amount)
                // The dialog gets a new model that copies every field except the fifth and sixth
                // constructor arguments, which are set to 1.
                val dialog = GetCoinDialog.newInstance(
                    WithdrawEverydayModel(model.coin, model.userCoin, model.amount, 1, 1, model.real_amount, model.requireCoin, model.wheelRemain),
                    NoOpCoinDialogListener()
                )
                dialog.show(activity.supportFragmentManager)
                EventBus.getDefault().post(CoinFlyEvent(5))
            }
            10035 -> {
                AnalyticsHelper.trackEvent(activity, "db_phone_click", "手机绑定页的展示_提现页")
                UpdateUserPhoneActivity.start(activity)
                // The server's message is shown as well as the phone binding screen.
                ToastUtils.show(activity, apiResponse?.msg)
            }
            else -> ToastUtils.show(activity, apiResponse?.msg)
        }
    }
}
