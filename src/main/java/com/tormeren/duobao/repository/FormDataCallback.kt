package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.LevelUpInfo
import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FormDataCallback(val data: MutableLiveData<ApiResponse2<LevelUpInfo>?>): Callback<ApiResponse2<LevelUpInfo>> {
    override fun onFailure(call: Call<ApiResponse2<LevelUpInfo>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse2<LevelUpInfo>>,
        response: Response<ApiResponse2<LevelUpInfo>>
    ) {
        // The whole wrapper is posted. A non-2xx response has a null body, so it posts null like a
        // failure.
        data.value = response.body()
    }
}
