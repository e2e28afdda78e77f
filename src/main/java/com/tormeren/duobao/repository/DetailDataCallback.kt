/*
 * Retrofit callback that passes the whole DataResponse<GainRewardModel> body to the LiveData, or
 * null when the request fails.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.GainRewardModel
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DetailDataCallback(val data: MutableLiveData<DataResponse<GainRewardModel>?>): Callback<DataResponse<GainRewardModel>> {
    override fun onFailure(call: Call<DataResponse<GainRewardModel>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<GainRewardModel>>,
        response: Response<DataResponse<GainRewardModel>>
    ) {
        // Error status codes give a null body, so observers see null just as they do when the
        // request fails.
        data.value = response.body()
    }
}
