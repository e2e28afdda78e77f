package com.wellenex.skin.opt.misoperation

import android.app.Activity
import android.widget.Toast
import app.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Answer to a misoperation report: the server's message, if any, is shown on [activity]. */
class MisoperationCallback(private val activity: Activity) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val msg = response.body()?.msg
        if (!msg.isNullOrBlank() && !activity.isFinishing) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {}
}
