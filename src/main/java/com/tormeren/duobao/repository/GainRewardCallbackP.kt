/*
 * Passes a reward-detail Retrofit response body, or null on failure, to the callback held by the
 * repository.
 */
package com.tormeren.duobao.repository

import app.model.DataResponse
import app.model.RewardDetailInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GainRewardCallbackP(val repository: GainRewardRepository) : Callback<DataResponse<RewardDetailInfo>>{
    override fun onFailure(call: Call<DataResponse<RewardDetailInfo>>, t: Throwable) {
        // Null tells the callback the call failed; the throwable itself is discarded.
        repository.callback.invoke(null)
    }

    override fun onResponse(call: Call<DataResponse<RewardDetailInfo>>, response: Response<DataResponse<RewardDetailInfo>>) {
        repository.callback.invoke(response.body())
    }
}
