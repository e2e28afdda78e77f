package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.CoinsDetailData
import model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallback(val liveData: MutableLiveData<CoinsDetailData>) :
    Callback<ApiResponse<CoinsDetailData>> {

    override fun onFailure(call: Call<ApiResponse<CoinsDetailData>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse<CoinsDetailData>>,
        response: Response<ApiResponse<CoinsDetailData>>
    ) {
        liveData.value = (response.body())?.data
    }
}
