/*
 * Publishes the whole DataResponse wrapper of a MainGainResModel call to a LiveData, so observers
 * see the envelope and not just the data.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.MainGainResModel
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ObjectLiveDataCallbackE(val liveData: MutableLiveData<DataResponse<MainGainResModel>>) : Callback<DataResponse<MainGainResModel>> {
    override fun onFailure(call: Call<DataResponse<MainGainResModel>>, t: Throwable) {
        // Null marks a failed call, and observers must handle it.
        liveData.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<MainGainResModel>>,
        response: Response<DataResponse<MainGainResModel>>
    ) {
        liveData.value = response.body()
    }
}
