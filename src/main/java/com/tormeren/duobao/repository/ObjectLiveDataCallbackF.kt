package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.InviteInfoModel
import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands observers the whole envelope, or null when the request failed or Retrofit produced no
 * parsed body.
 */
class ObjectLiveDataCallbackF(val liveData: MutableLiveData<ApiResponse2<InviteInfoModel>>) : Callback<ApiResponse2<InviteInfoModel>> {
    override fun onFailure(call: Call<ApiResponse2<InviteInfoModel>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<ApiResponse2<InviteInfoModel>>, response: Response<ApiResponse2<InviteInfoModel>>) {
        liveData.value = response.body()
    }
}
