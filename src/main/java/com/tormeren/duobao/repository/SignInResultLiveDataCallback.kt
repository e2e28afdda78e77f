/*
 * Follows the same pattern as SignInLiveDataCallback: the raw DataResponse of a MainSignInModel
 * call goes to the LiveData untouched.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.DataResponse
import com.tormeren.duobao.model.main.MainSignInModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 普通的回调
 * @property liveData MutableLiveData<DataResponse<MainSignInModel>>
 */
class SignInResultLiveDataCallback(val liveData: MutableLiveData<DataResponse<MainSignInModel>>) : Callback<DataResponse<MainSignInModel>> {
    override fun onFailure(call: Call<DataResponse<MainSignInModel>>, t: Throwable) {
        // Failures and non-2xx replies both leave the LiveData null, since the throwable is not
        // kept.
        liveData.value = null
    }

    override fun onResponse(call: Call<DataResponse<MainSignInModel>>, response: Response<DataResponse<MainSignInModel>>) {
        liveData.value = response.body()
    }
}
