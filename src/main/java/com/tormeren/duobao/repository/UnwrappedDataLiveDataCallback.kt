/*
 * Strips the DataResponse wrapper from a task-list call and publishes only the inner TaskListModel
 * to the LiveData.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.MutableLiveData
import app.model.DataResponse
import task.model.TaskListModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnwrappedDataLiveDataCallback(val liveData: MutableLiveData<TaskListModel>) : Callback<DataResponse<TaskListModel>> {
    override fun onFailure(call: Call<DataResponse<TaskListModel>>, t: Throwable) {
        liveData.value = null
    }

    override fun onResponse(call: Call<DataResponse<TaskListModel>>, response: Response<DataResponse<TaskListModel>>) {
        // The value is null if the body or its data is null, so observers cannot tell a reply
        // without data from a failure.
        liveData.value = response.body()?.data
    }

}
