/*
 * Adapts a Retrofit UserModel call to a String callback, which receives the inviter ID on success
 * and an empty string on failure or when the body, data or inviterId is null.
 */
package com.tormeren.duobao.utils

import app.model.UserModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InviterIdCallback(listener: (String) -> Unit) : Callback<UserModel>  {
  val callback: (String) -> Unit = listener

  override fun onFailure(call: Call<UserModel>, t: Throwable) {
    callback.invoke("")
  }

  override fun onResponse(call: Call<UserModel>, response: Response<UserModel>) {
    response.body()?.data?.inviterId?.let {
        callback.invoke(it)
    } ?: run {
      callback.invoke("")
    }
  }
}
