package com.tormeren.duobao.app

import app.model.ApiResponse
import com.tormeren.duobao.utils.LogoutCallback
import retrofit2.Call

/**
 * Sends a user-info refresh whose reply goes to LogoutCallback, which signs the user out when the
 * server says the login is no longer valid.
 */
object CallHelper {
    fun enqueue(call: Call<ApiResponse>) {
        call.enqueue(LogoutCallback())
    }
}
