/*
 * Unwraps a MainListDataModel reply and publishes just its data to the LiveData, dropping the rest
 * of the DataResponse.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.MainListDataModel
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnwrappedModelLiveDataCallback(val liveData: MutableLiveData<MainListDataModel>) : Callback<DataResponse<MainListDataModel>> {
    override fun onFailure(call: Call<DataResponse<MainListDataModel>>, t: Throwable) {
        // The LiveData gets null here, just as it does for a missing body or missing data.
        liveData.value = null
    }

    override fun onResponse(call: Call<DataResponse<MainListDataModel>>, response: Response<DataResponse<MainListDataModel>>) {
        liveData.value = response.body()?.data
    }

}
