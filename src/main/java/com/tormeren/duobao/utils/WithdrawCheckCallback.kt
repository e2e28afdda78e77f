/*
 * Handles the response to a withdrawal pre-check request. Code 0 builds a JSON string of device
 * details and enqueues the real withdrawal, whose result WithdrawCallback handles. Code 10035 logs
 * an event and opens the phone-binding screen, and any other code may show the server's message.
 * Both callbacks return early once the activity is destroyed, so no toast or navigation reaches a
 * dead screen.
 */
package com.tormeren.duobao.utils

import androidx.fragment.app.FragmentActivity
import app.api.MainApi
import app.model.DataResponse
import app.model.NamedText
import service.ServiceLocator
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.dratetia.support.clutils.utils.ActivityUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawCheckCallback(private val activity: FragmentActivity, private val model: WithdrawEverydayModel)
    : Callback<DataResponse<NamedText>> {
    override fun onFailure(call: Call<DataResponse<NamedText>>, t: Throwable) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }

        ToastUtils.show(activity, "网络异常请重试")
    }

    override fun onResponse(call: Call<DataResponse<NamedText>>,
        response: Response<DataResponse<NamedText>>) {

        if (ActivityUtils.isActivityDestroyed(this.activity)) {
            return
        }

        // Retrofit gives a null body for a non-success HTTP status, and a null bean has no code,
        // so it takes the else branch.
        val bean = response.body()
        when (bean?.code) {
            0 -> {
                val request = ServiceLocator.get(MainApi::class.java)

                // The amount comes from the model given at construction, turned to a string as is.
                val realAmount = model.real_amount.toString()

                val g = Gson()
                val jObject = JsonObject()

                // Seconds, not milliseconds, e.g. 12345678 ms becomes 12345.
                val time = System.currentTimeMillis() / 1000

                jObject.addProperty("smdid", RiskInfo.getSmdid())
                jObject.addProperty("tddid", TongdunManager.getDeviceId())
                jObject.addProperty("timestamp" ,  time.toString())

                // The detail JSON holds three string fields: smdid, tddid and timestamp.
                val detailStr: String = g.toJson(jObject)

                // The detail JSON goes as the last argument of the withdrawal call, and the same
                // model is handed on to WithdrawCallback.
                val call = request.coinWithdrawByAmount("wechat", realAmount, "", "", 1, detailStr)
                // WithdrawCallback reads only the code and message, whatever the data type.
                @Suppress("UNCHECKED_CAST")
                (call as Call<DataResponse<NamedText>>).enqueue(WithdrawCallback(activity, model))
            }
            10035 -> {
                // For code 10035, an analytics event is logged, then UpdateUserPhoneActivity opens
                // and the server message is shown.
                AnalyticsHelper.trackEvent(
                    activity, "db_phone_click", "手机绑定页的展示_提现页")

                UpdateUserPhoneActivity.start(activity)
                ToastUtils.show(activity, bean?.msg)
            }
            else -> {
                // The message is shown only when data.text is null or blank, so a response that
                // carries text shows no toast here.
                if (bean?.data?.text.isNullOrBlank()) {
                    ToastUtils.show(activity, bean?.msg)
                }
            }
        }
    }

}
