/*
 * Refreshes the stored user profile from a Retrofit response. Only code 0 with non-null data is
 * saved to UserInfoPrefs and announced through UserUpdateEvent and UserEvent; every other outcome,
 * including failures and a null body, is ignored.
 */
package com.tormeren.duobao.utils

import com.tormeren.duobao.app.AppContext
import event.UserEvent
import event.UserUpdateEvent
import app.model.DataResponse
import org.greenrobot.eventbus.EventBus
import app.prefs.UserInfo
import app.prefs.UserInfoPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserInfoRefreshCallback : Callback<DataResponse<UserInfo>> {

    override fun onResponse(call: Call<DataResponse<UserInfo>>, response: Response<DataResponse<UserInfo>>) {
        val apiResponse = response.body() ?: return
        if (apiResponse.code == 0) {
            val userInfo = apiResponse.data
            userInfo?.let {
                // Saved before the events are posted, so subscribers that read prefs get the new
                // data.
                UserInfoPrefs.saveUserInfo(AppContext.get(), userInfo)

                EventBus.getDefault().post(UserUpdateEvent())

                EventBus.getDefault().post(UserEvent(userInfo.isCoupons))
            }
        }
    }

    override fun onFailure(call: Call<DataResponse<UserInfo>>, t: Throwable) {}
}
