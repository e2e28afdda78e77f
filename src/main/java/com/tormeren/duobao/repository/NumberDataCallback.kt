package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.MineListDataModel
import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Observers get only the unwrapped data. Failure, a non-2xx status (body is null) or missing data
 * all give null.
 */
class NumberDataCallback(val data: MutableLiveData<MineListDataModel?>): Callback<ApiResponse2<MineListDataModel>> {
    override fun onFailure(call: Call<ApiResponse2<MineListDataModel>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<ApiResponse2<MineListDataModel>>,
        response: Response<ApiResponse2<MineListDataModel>>
    ) {
        if (response.body() == null){
            data.value = null
        }else{
            data.value = response.body()?.data
        }
    }
}
