/*
 * Delivers the wrapped LevelUpInfo response to a LiveData; both transport failures and replies
 * without a body become null.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.LevelUpInfo
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ObjectLiveDataCallbackG(val liveData: MutableLiveData<DataResponse<LevelUpInfo>>) : Callback<DataResponse<LevelUpInfo>> {
    override fun onFailure(call: Call<DataResponse<LevelUpInfo>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<LevelUpInfo>>,
        response: Response<DataResponse<LevelUpInfo>>
    ) {
        // The DataResponse is passed on unchanged, so observers read the data from the wrapper
        // themselves.
        liveData.value = response.body()
    }
}
