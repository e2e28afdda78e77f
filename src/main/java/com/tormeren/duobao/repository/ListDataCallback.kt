package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.MainListDataModel
import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Observers get only the unwrapped data. Failure, a non-2xx status (body is null) or missing data
 * all give null.
 */
class ListDataCallback(val data: MutableLiveData<MainListDataModel?>): Callback<ApiResponse2<MainListDataModel>> {
    override fun onFailure(call: Call<ApiResponse2<MainListDataModel>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse2<MainListDataModel>>,
        response: Response<ApiResponse2<MainListDataModel>>
    ) {
       if (response.body() == null){
           data.value = null
       }else{
           data.value = response.body()?.data
       }
    }
}
