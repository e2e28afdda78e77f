package com.tormeren.duobao.repository

import app.model.ApiResponse2
import app.model.RewardDetailInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The repository's callback receives null for a failed call, so it must accept a nullable
 * envelope.
 */
class GainRewardCallbackJ(val repository: GainRewardRepository) : Callback<ApiResponse2<RewardDetailInfo>>{
    override fun onFailure(call: Call<ApiResponse2<RewardDetailInfo>>, t: Throwable) {
        repository.callback.invoke(null)
    }

    override fun onResponse(call: Call<ApiResponse2<RewardDetailInfo>>, response: Response<ApiResponse2<RewardDetailInfo>>) {
        repository.callback.invoke(response.body())
    }
}
