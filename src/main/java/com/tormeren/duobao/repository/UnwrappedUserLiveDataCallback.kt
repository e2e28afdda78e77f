/*
 * Publishes only the inner NormalListInfo of withdraw results from a Retrofit call to the
 * LiveData, dropping the DataResponse envelope.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.DataResponse
import app.model.NormalListInfo
import app.message.WithdrawResultModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnwrappedUserLiveDataCallback(val liveData: MutableLiveData<NormalListInfo<WithdrawResultModel>>) : Callback<DataResponse<NormalListInfo<WithdrawResultModel>>> {
    override fun onFailure(call: Call<DataResponse<NormalListInfo<WithdrawResultModel>>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<DataResponse<NormalListInfo<WithdrawResultModel>>>, response: Response<DataResponse<NormalListInfo<WithdrawResultModel>>>) {
        // The ?. chain yields null when the response has no body, for example on a non-2xx status,
        // or when data is null, and observers receive that null just as they would for a failure.
        liveData.value = response.body()?.data
    }

}
