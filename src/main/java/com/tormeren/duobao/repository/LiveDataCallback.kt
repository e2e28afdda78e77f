package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.CoinsDetailData
import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallback(val liveData: MutableLiveData<CoinsDetailData>) :
    Callback<ApiResponse2<CoinsDetailData>> {

    override fun onFailure(call: Call<ApiResponse2<CoinsDetailData>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse2<CoinsDetailData>>,
        response: Response<ApiResponse2<CoinsDetailData>>
    ) {
        liveData.value = (response.body())?.data
    }
}
