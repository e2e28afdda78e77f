/*
 * Retrofit callback that takes the MainListDataModel out of the response and sets it on the
 * LiveData, or sets null when the request fails.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.MainListDataModel
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListDataCallback(val data: MutableLiveData<MainListDataModel?>): Callback<DataResponse<MainListDataModel>> {
    override fun onFailure(call: Call<DataResponse<MainListDataModel>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<MainListDataModel>>,
        response: Response<DataResponse<MainListDataModel>>
    ) {
       // A null body, such as on an HTTP error, gives null; otherwise the body's data is used,
       // which may be null too, so observers cannot tell these cases apart.
       if (response.body() == null){
           data.value = null
       }else{
           data.value = response.body()?.data
       }
    }
}
