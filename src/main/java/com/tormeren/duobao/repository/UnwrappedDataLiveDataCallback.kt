package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.ApiResponse2
import task.model.TaskListModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Unwraps data from the envelope; null stands for failure, a non-2xx status, or an envelope
 * without data.
 */
class UnwrappedDataLiveDataCallback(val liveData: MutableLiveData<TaskListModel>) : Callback<ApiResponse2<TaskListModel>> {
    override fun onFailure(call: Call<ApiResponse2<TaskListModel>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<ApiResponse2<TaskListModel>>, response: Response<ApiResponse2<TaskListModel>>) {
        liveData.value = response.body()?.data
    }

}
