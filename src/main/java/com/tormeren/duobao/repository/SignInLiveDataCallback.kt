package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.ApiResponse2
import com.tormeren.duobao.model.main.MainSignInModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Publishes the whole envelope; null covers both network failure and a non-2xx status, since
 * Retrofit gives no body then.
 */
class SignInLiveDataCallback(val liveData: MutableLiveData<ApiResponse2<MainSignInModel>>) : Callback<ApiResponse2<MainSignInModel>> {
    override fun onFailure(call: Call<ApiResponse2<MainSignInModel>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<ApiResponse2<MainSignInModel>>, response: Response<ApiResponse2<MainSignInModel>>) {
        liveData.value = response.body()
    }

}
