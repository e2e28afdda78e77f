/*
 * Loads the activity config for an id as LiveData<MainHeadModel?>. fetchData starts an
 * asynchronous MainApi call and returns an empty LiveData at once; MainDataCallback fills it later
 * with the unwrapped data, or with null on failure or an empty body.
 */
package com.tormeren.duobao.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.MainApi
import app.coin.MainHeadModel
import app.model.DataResponse
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainDataRepository:BaseRepository() {


    val api by lazy { ServiceLocator.create(MainApi::class.java) }


    fun fetchData(id:String): LiveData<MainHeadModel?> {
        val data = MutableLiveData<MainHeadModel?>()

        // Each call makes a new LiveData and a new request; observers must watch the returned
        // instance, which stays unset until the callback runs.
        api.getActivityConfig(id).enqueue(MainDataCallback(data))

        return data
    }


    class MainDataCallback(val data: MutableLiveData<MainHeadModel?>) : Callback<DataResponse<MainHeadModel>>{
        override fun onFailure(call: Call<DataResponse<MainHeadModel>>, t: Throwable) {
            data.value = null
        }

        override fun onResponse(
            call: Call<DataResponse<MainHeadModel>>,
            response: Response<DataResponse<MainHeadModel>>
        ) {
            // A null body and a body whose data is null both give null to observers.
            if (response.body() == null){
                data.value = null
            }else{
                data.value = response.body()?.data
            }
        }
    }







}
