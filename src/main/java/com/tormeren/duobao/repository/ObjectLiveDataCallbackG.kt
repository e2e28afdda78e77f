package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.LevelUpInfo
import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * setValue must run on the main thread, where Retrofit's enqueue delivers on Android; null signals
 * failure or no body.
 */
class ObjectLiveDataCallbackG(val liveData: MutableLiveData<ApiResponse2<LevelUpInfo>>) : Callback<ApiResponse2<LevelUpInfo>> {
    override fun onFailure(call: Call<ApiResponse2<LevelUpInfo>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse2<LevelUpInfo>>,
        response: Response<ApiResponse2<LevelUpInfo>>
    ) {
        liveData.value = response.body()
    }
}
