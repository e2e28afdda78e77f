/*
 * Posts the full DataResponse of an invite-info Retrofit call into the given LiveData and keeps
 * the wrapper for observers.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.InviteInfoModel
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ObjectLiveDataCallbackF(val liveData: MutableLiveData<DataResponse<InviteInfoModel>>) : Callback<DataResponse<InviteInfoModel>> {
    override fun onFailure(call: Call<DataResponse<InviteInfoModel>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<DataResponse<InviteInfoModel>>, response: Response<DataResponse<InviteInfoModel>>) {
        // A non-2xx reply yields a null body, the same value a failure gives.
        liveData.value = response.body()
    }
}
