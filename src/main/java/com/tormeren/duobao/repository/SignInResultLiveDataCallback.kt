package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.ApiResponse2
import com.tormeren.duobao.model.main.MainSignInModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 普通的回调
 * @property liveData MutableLiveData<ApiResponse2<MainSignInModel>>
 */
class SignInResultLiveDataCallback(val liveData: MutableLiveData<ApiResponse2<MainSignInModel>>) : Callback<ApiResponse2<MainSignInModel>> {
    /**
     * The Throwable is dropped, so observers only see null and cannot tell a failed call from an
     * empty one.
     */
    override fun onFailure(call: Call<ApiResponse2<MainSignInModel>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<ApiResponse2<MainSignInModel>>, response: Response<ApiResponse2<MainSignInModel>>) {
        liveData.value = response.body()
    }
}
