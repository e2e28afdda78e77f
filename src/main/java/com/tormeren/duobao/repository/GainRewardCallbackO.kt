/*
 * Hands the outcome of a reward-detail call to the repository's callback: the parsed body, or null
 * when the call fails.
 */
package com.tormeren.duobao.repository

import app.model.DataResponse
import app.model.RewardDetailInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GainRewardCallbackO(val repository: GainRewardRepository) : Callback<DataResponse<RewardDetailInfo>>{
    override fun onFailure(call: Call<DataResponse<RewardDetailInfo>>, t: Throwable) {
        repository.callback.invoke(null)
    }

    override fun onResponse(call: Call<DataResponse<RewardDetailInfo>>, response: Response<DataResponse<RewardDetailInfo>>) {
        // An HTTP error response gives a null body here, which looks the same as a failure.
        repository.callback.invoke(response.body())
    }
}
