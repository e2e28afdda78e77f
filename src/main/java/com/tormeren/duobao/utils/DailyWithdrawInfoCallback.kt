package com.tormeren.duobao.utils

import android.app.Activity
import android.widget.Toast
import app.model.DataResponse
import com.dratetia.support.clutils.utils.ActivityUtils
import com.gewi.zcdzt.R
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * After a reward, tells the user once today's coins reach the daily withdrawal target (status 0
 * means the daily withdrawal is still open).
 */
class DailyWithdrawInfoCallback(private val activity: Activity) : Callback<DataResponse<WithdrawEverydayModel>> {
    override fun onFailure(call: Call<DataResponse<WithdrawEverydayModel>>, t: Throwable) {
    }

    override fun onResponse(
        call: Call<DataResponse<WithdrawEverydayModel>>,
        response: Response<DataResponse<WithdrawEverydayModel>>
    ) {
        val info = response.body()?.takeIf { it.code == 0 }?.data ?: return
        if (ActivityUtils.isDestroyed(activity) || info.status != 0 || info.userCoin < info.coin) {
            return
        }
        Toast.makeText(activity, activity.getString(R.string.daily_withdraw_ready, info.amount.toString()), Toast.LENGTH_SHORT).show()
    }
}
