/*
 * Retrofit callback that takes the MineListDataModel out of the response and sets it on the
 * LiveData, or sets null when the request fails.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.MineListDataModel
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NumberDataCallback(val data: MutableLiveData<MineListDataModel?>): Callback<DataResponse<MineListDataModel>> {
    override fun onFailure(call: Call<DataResponse<MineListDataModel>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<MineListDataModel>>,
        response: Response<DataResponse<MineListDataModel>>
    ) {
        // HTTP errors give a null body and so null here; a body whose data is null gives null too,
        // so observers see one result for both.
        if (response.body() == null){
            data.value = null
        }else{
            data.value = response.body()?.data
        }
    }
}
