/*
 * Retrofit callback that takes the MessageListInfo out of the response and sets it on the
 * LiveData, or sets null when the request fails.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.message.MessageListInfo
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileDataCallback(val data: MutableLiveData<MessageListInfo?>): Callback<DataResponse<MessageListInfo>> {
    override fun onFailure(call: Call<DataResponse<MessageListInfo>>, t: Throwable) {
        data.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<MessageListInfo>>,
        response: Response<DataResponse<MessageListInfo>>
    ) {
        // A missing body (for example on an HTTP error) and a body with null data both end as null
        // for observers.
        if (response.body() == null){
            data.value = null
        }else{
            data.value = response.body()?.data
        }
    }
}
