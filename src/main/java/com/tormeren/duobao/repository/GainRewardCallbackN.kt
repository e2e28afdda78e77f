package com.tormeren.duobao.repository

import app.model.ApiResponse2
import app.model.RewardDetailInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Non-2xx responses yield a null body, which reaches the callback exactly as a network failure
 * does.
 */
class GainRewardCallbackN(val repository: GainRewardRepository) : Callback<ApiResponse2<RewardDetailInfo>>{
    override fun onFailure(call: Call<ApiResponse2<RewardDetailInfo>>, t: Throwable) {
        repository.callback.invoke(null)
    }

    override fun onResponse(call: Call<ApiResponse2<RewardDetailInfo>>, response: Response<ApiResponse2<RewardDetailInfo>>) {
        repository.callback.invoke(response.body())
    }
}
