/*
 * Receives the result of a withdraw request made from WithdrawFillNameActivity and reports it back
 * to that activity. Every outcome makes submitView clickable again and logs analytics tagged with
 * the model's withdrawNumber. On success it shows a non-cancelable dialog with the server's title
 * and content and refreshes user data. Code 10035 sends the user to UpdateUserPhoneActivity, and
 * any other code toasts the server message.
 */
package com.tormeren.duobao.ui.mine

import android.app.AlertDialog
import app.api.ApiService
import app.api.MainApi
import app.model.DataResponse
import app.model.Article
import service.ServiceLocator
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.model.mine.WithdrawModel
import com.tormeren.duobao.ui.DialogChoiceListener
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.dratetia.support.clutils.utils.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawSubmitCallback(
        val activity: WithdrawFillNameActivity,
        val model: WithdrawModel) : Callback<DataResponse<Article>> {

    /**
     * A transport failure shows a retry toast. Like onResponse, it does nothing once the activity
     * is destroyed, so it never touches dead views.
     */
    override fun onFailure(call: Call<DataResponse<Article>>, t: Throwable) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        // Submit is made clickable again so the user can try a second time after the failure.
        activity.submitView.isClickable = true
        ToastUtils.show(activity, "网络请求失败，请重试")
        AnalyticsHelper.eventCount(activity, "My_Money_TX_Fail", "我的页现金红包提现失败_" + (activity.drawModel as WithdrawModel).withdrawNumber)
    }

    override fun onResponse(call: Call<DataResponse<Article>>, response: Response<DataResponse<Article>>) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        activity.submitView.isClickable = true
        // A null body yields a null code, which matches neither check, so it lands in the final
        // branch and toasts a null msg.
        if (response.body()?.code == 0) {
            AnalyticsHelper.eventCount(activity, "db_cash_click", "现金红包_提现成功")
            AnalyticsHelper.eventCount(activity, "My_Money_TX_Success", "现金红包_提现成功%${model.withdrawNumber}")
            val builder = AlertDialog.Builder(activity)
            // Because the dialog can't be cancelled, it closes only through the confirm button,
            // whose DialogChoiceListener is given the activity.
            builder.setCancelable(false)
            val title = response.body()?.data?.title
            builder.setTitle(title)
            builder.setMessage(response.body()?.data?.content)
            builder.setPositiveButton("确认", DialogChoiceListener(activity))
            builder.create().show()
            // After a successful withdrawal it reloads the mine info and re-requests user info
            // through fetchUserInfo with RiskInfo.getSmdid(), handing that call to
            // RetrofitSetup.setup.
            MineInfoLoader.fetchMineInfo()
            RetrofitSetup.setup((ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java) as ApiService).fetchUserInfo(RiskInfo.getSmdid()))
        } else if (response.body()?.code == 10035) {
            AnalyticsHelper.eventCount(activity, "My_Money_TX_Fail", "现金红包_提现失败%${model.withdrawNumber}")
            AnalyticsHelper.eventCount(activity, "db_phone_click", "手机绑定页的展示_提现页")
            UpdateUserPhoneActivity.start(activity)
            ToastUtils.show(activity, response.body()?.msg)
        } else {
            AnalyticsHelper.eventCount(activity, "My_Money_TX_Fail", "现金红包_提现失败%${model.withdrawNumber}")
            ToastUtils.show(activity, response.body()?.msg)
        }
    }
}
