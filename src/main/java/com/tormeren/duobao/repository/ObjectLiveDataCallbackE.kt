package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.MainGainResModel
import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes the full envelope through; a null value means the call failed or returned a non-2xx
 * status without a body.
 */
class ObjectLiveDataCallbackE(val liveData: MutableLiveData<ApiResponse2<MainGainResModel>>) : Callback<ApiResponse2<MainGainResModel>> {
    override fun onFailure(call: Call<ApiResponse2<MainGainResModel>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse2<MainGainResModel>>,
        response: Response<ApiResponse2<MainGainResModel>>
    ) {
        liveData.value = response.body()
    }
}
