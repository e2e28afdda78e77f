package com.tormeren.duobao.app

import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the data of a [DataResponse] answer to [action] on the main thread (Retrofit's callback
 * thread); a failed request or an answer without a body hands on null.
 */
class RxAction<T>(private val action: (T?) -> Unit) : Callback<DataResponse<T>> {

    override fun onResponse(call: Call<DataResponse<T>>, response: Response<DataResponse<T>>) {
        action(response.body()?.data)
    }

    override fun onFailure(call: Call<DataResponse<T>>, t: Throwable) {
        action(null)
    }
}
