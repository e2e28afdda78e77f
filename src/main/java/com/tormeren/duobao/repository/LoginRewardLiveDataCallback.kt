/*
 * Handles the login-reward Retrofit reply: it publishes the unwrapped data to the LiveData and,
 * when no user is logged in, stores the reward amount and posts a user-update event.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppPrefs
import app.model.DataResponse
import app.model.MobileTrafficModel
import event.UserUpdateEvent
import com.tormeren.duobao.utils.LoginUtils
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginRewardLiveDataCallback(val liveData: MutableLiveData<MobileTrafficModel>) : Callback<DataResponse<MobileTrafficModel>> {
    override fun onFailure(call: Call<DataResponse<MobileTrafficModel>>, t: Throwable) {
        // Failure clears the LiveData to null; the value setter must run on the main thread.
        liveData.value = null
    }

    override fun onResponse(call: Call<DataResponse<MobileTrafficModel>>, response: Response<DataResponse<MobileTrafficModel>>) {
        liveData.value = response.body()?.data

        // 未登录时保存登录奖励金额并通知用户信息更新
        if(!LoginUtils.isLogin(AppContext.getContext())){
            // This step is skipped if the body, data, login_reward or amount is null; the amount
            // is stored as its toString() text, and the event is posted only after that write.
            response.body()?.data?.login_reward?.amount?.let {amount ->
                AppPrefs.setNewUserCount(AppContext.getContext(), amount.toString())
                EventBus.getDefault().post(UserUpdateEvent())
            }
        }
    }

}
