package com.tormeren.duobao.ui.mine.fragment

import app.model.ApiResponse
import app.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoinDrawCallback(val fragment: FragmentCoinDraw) : Callback<DataResponse<String>> {

    override fun onFailure(call: Call<DataResponse<String>>, t: Throwable) {
        val activity = fragment.activity ?: return
        app.toast.ToastUtils.show(activity, "网络异常，请重试")
    }

    override fun onResponse(call: Call<DataResponse<String>>, response: Response<DataResponse<String>>) {
        // Only code 0 reloads the coin cash. A null body or any other code takes the else branch,
        // where a null msg shows the network error.
        if (response.body()?.code == 0) {
            fragment.fetchCoinCash()
        } else {
            val activity = fragment.activity ?: return
            app.toast.ToastUtils.show(activity, response.body()?.msg ?: "网络异常，请重试")
        }
    }

}
