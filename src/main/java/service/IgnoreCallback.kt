package service

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The callback for calls whose reply nobody reads (push unbind, cookie refresh, reports): Retrofit
 * refuses a null one.
 */
class IgnoreCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {}

    override fun onFailure(call: Call<T>, t: Throwable) {}
}
