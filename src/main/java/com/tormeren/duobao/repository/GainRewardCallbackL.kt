/*
 * Sends the result of a reward-detail Retrofit call to the repository's callback, as the parsed
 * body or as null.
 */
package com.tormeren.duobao.repository

import app.model.DataResponse
import app.model.RewardDetailInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GainRewardCallbackL(val repository: GainRewardRepository) : Callback<DataResponse<RewardDetailInfo>>{
    override fun onFailure(call: Call<DataResponse<RewardDetailInfo>>, t: Throwable) {
        repository.callback.invoke(null)
    }

    override fun onResponse(call: Call<DataResponse<RewardDetailInfo>>, response: Response<DataResponse<RewardDetailInfo>>) {
        // body() returns null for a non-2xx status, so error replies also reach the callback as
        // null.
        repository.callback.invoke(response.body())
    }
}
