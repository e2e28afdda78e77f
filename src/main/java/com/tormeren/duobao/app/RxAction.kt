package com.tormeren.duobao.app

import app.model.ApiResponse2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the data of an [ApiResponse2] answer to [action] on the main thread (Retrofit's callback
 * thread); a failed request or an answer without a body hands on null.
 */
class RxAction<T>(private val action: (T?) -> Unit) : Callback<ApiResponse2<T>> {

    override fun onResponse(call: Call<ApiResponse2<T>>, response: Response<ApiResponse2<T>>) {
        action(response.body()?.data)
    }

    override fun onFailure(call: Call<ApiResponse2<T>>, t: Throwable) {
        action(null)
    }
}
