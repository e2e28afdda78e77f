/*
 * Feeds the wrapped MainSignInModel response of a sign-in call into a LiveData, with null standing
 * for failure.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.DataResponse
import com.tormeren.duobao.model.main.MainSignInModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignInLiveDataCallback(val liveData: MutableLiveData<DataResponse<MainSignInModel>>) : Callback<DataResponse<MainSignInModel>> {
    override fun onFailure(call: Call<DataResponse<MainSignInModel>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<DataResponse<MainSignInModel>>, response: Response<DataResponse<MainSignInModel>>) {
        // An HTTP error status gives a null body here, and observers see it exactly like a failed
        // call.
        liveData.value = response.body()
    }

}
