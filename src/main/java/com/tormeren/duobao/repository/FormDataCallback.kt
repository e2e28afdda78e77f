/*
 * Retrofit callback that puts the DataResponse<LevelUpInfo> body into the LiveData, or null when
 * the request fails.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.LevelUpInfo
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FormDataCallback(val data: MutableLiveData<DataResponse<LevelUpInfo>?>): Callback<DataResponse<LevelUpInfo>> {
    override fun onFailure(call: Call<DataResponse<LevelUpInfo>>, t: Throwable) {
        // setValue needs the main thread, where Retrofit on Android delivers callbacks.
        data.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<LevelUpInfo>>,
        response: Response<DataResponse<LevelUpInfo>>
    ) {
        data.value = response.body()
    }
}
