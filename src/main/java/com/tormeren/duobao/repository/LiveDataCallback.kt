/*
 * Passes the result of a Retrofit call for coin details into a LiveData, so observers get either
 * the loaded data or null.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.coin.CoinsDetailData
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallback(val liveData: MutableLiveData<CoinsDetailData>) :
    Callback<DataResponse<CoinsDetailData>> {

    override fun onFailure(call: Call<DataResponse<CoinsDetailData>>, t: Throwable) {
        // A failed call sets null, the same value onResponse gives when no body arrives.
        liveData.value = null
    }

    override fun onResponse(
        call: Call<DataResponse<CoinsDetailData>>,
        response: Response<DataResponse<CoinsDetailData>>
    ) {
        // Retrofit gives no body for non-2xx statuses, so HTTP errors also end as null here.
        liveData.value = (response.body())?.data
    }
}
