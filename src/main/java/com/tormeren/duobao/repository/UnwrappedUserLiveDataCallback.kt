package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.ApiResponse2
import app.model.NormalListInfo
import app.message.WithdrawResultModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Publishes only the unwrapped data field, so observers get null for a network failure, a non-2xx
 * status or a missing data field alike.
 */
class UnwrappedUserLiveDataCallback(val liveData: MutableLiveData<NormalListInfo<WithdrawResultModel>>) : Callback<ApiResponse2<NormalListInfo<WithdrawResultModel>>> {
    override fun onFailure(call: Call<ApiResponse2<NormalListInfo<WithdrawResultModel>>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<ApiResponse2<NormalListInfo<WithdrawResultModel>>>, response: Response<ApiResponse2<NormalListInfo<WithdrawResultModel>>>) {
        liveData.value = response.body()?.data
    }

}
