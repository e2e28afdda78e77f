package com.tormeren.duobao.repository

import app.model.ApiResponse2
import app.model.RewardDetailInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Errors are reported to the repository callback as null; the Throwable never leaves this class.
 */
class GainRewardCallbackW(val repository: GainRewardRepository) : Callback<ApiResponse2<RewardDetailInfo>>{
    override fun onFailure(call: Call<ApiResponse2<RewardDetailInfo>>, t: Throwable) {
        repository.callback.invoke(null)
    }

    override fun onResponse(call: Call<ApiResponse2<RewardDetailInfo>>, response: Response<ApiResponse2<RewardDetailInfo>>) {
        repository.callback.invoke(response.body())
    }
}
