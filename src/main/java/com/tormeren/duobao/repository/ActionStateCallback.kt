/*
 * Retrofit callback that puts the DataResponse<RewardReceiveInfo> body into the given LiveData, or
 * puts null when the request fails.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.ApiResponse
import app.model.DataResponse
import app.model.RewardReceiveInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActionStateCallback(val data: MutableLiveData<ApiResponse?>): Callback<DataResponse<RewardReceiveInfo>> {
    override fun onFailure(call: Call<DataResponse<RewardReceiveInfo>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<RewardReceiveInfo>>,
        response: Response<DataResponse<RewardReceiveInfo>>
    ) {
        // body() is null for non-2xx responses, so HTTP errors also reach observers as null.
        data.value = response.body()
    }
}
