package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.GainRewardModel
import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the whole wrapper, not only data. Network failure and non-2xx responses both post null.
 */
class DetailDataCallback(val data: MutableLiveData<ApiResponse2<GainRewardModel>?>): Callback<ApiResponse2<GainRewardModel>> {
    override fun onFailure(call: Call<ApiResponse2<GainRewardModel>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse2<GainRewardModel>>,
        response: Response<ApiResponse2<GainRewardModel>>
    ) {
        data.value = response.body()
    }
}
