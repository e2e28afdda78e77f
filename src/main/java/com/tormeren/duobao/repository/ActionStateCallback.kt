package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.ApiResponse
import app.model.ApiResponse2
import app.model.RewardReceiveInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActionStateCallback(val data: MutableLiveData<ApiResponse?>): Callback<ApiResponse2<RewardReceiveInfo>> {
    override fun onFailure(call: Call<ApiResponse2<RewardReceiveInfo>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse2<RewardReceiveInfo>>,
        response: Response<ApiResponse2<RewardReceiveInfo>>
    ) {
        // The body is stored as ApiResponse, so the RewardReceiveInfo payload needs a cast. Null
        // on failure or non-2xx.
        data.value = response.body()
    }
}
