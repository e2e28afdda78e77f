/*
 * Fetches the personal-center data with an asynchronous Retrofit call. When the reply carries
 * data, it saves the mine count and the whole model as JSON in user prefs. It then posts a
 * BadgeEvent on the default EventBus so subscribers can refresh their badges.
 */
package com.tormeren.duobao.utils

import app.api.MainApi
import app.model.DataResponse
import app.model.MsgPointModel
import app.prefs.UserInfoPrefs
import event.BadgeEvent
import service.ServiceLocator
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object MineInfoLoader {
    private val gson = Gson()
    fun fetchMineInfo() {
        val ms = ServiceLocator.create(MainApi::class.java)
        ms.personalCenter.enqueue(object : Callback<DataResponse<MsgPointModel>> {
            override fun onResponse(
                call: Call<DataResponse<MsgPointModel>>,
                response: Response<DataResponse<MsgPointModel>>
            ) {
                // A missing body or null data skips both saves and the event, so the stored values
                // keep their earlier contents.
                response.body()?.data?.let {
                    UserInfoPrefs.saveMineNumber(it.mine)
                    UserInfoPrefs.saveAllRedDotInfo(gson.toJson(it))
                    org.greenrobot.eventbus.EventBus.getDefault().post(BadgeEvent())
                }
            }

            override fun onFailure(call: Call<DataResponse<MsgPointModel>>, t: Throwable) {
            }

        })
    }
}
