package com.wellenex.skin.util

import app.model.DataResponse
import com.wellenex.skin.videocache.VideoCacheManger
import com.zalsabex.model.RiskSdkFilterModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Applies the risk server's ad filter to the reward-video caches (the filtered SDKs' cached ads
 * become unusable), then lets the show go on; when the check fails, [onError] is passed on.
 */
class ShieldCheckCallback(
    private val callback: (Boolean) -> Unit,
    private val onError: Boolean
) : Callback<DataResponse<RiskSdkFilterModel>> {

    override fun onResponse(
        call: Call<DataResponse<RiskSdkFilterModel>>,
        response: Response<DataResponse<RiskSdkFilterModel>>
    ) {
        val body = response.body()
        if (body?.code == 0) {
            VideoCacheManger.applyRiskConfig(body.data)
            callback(true)
        } else {
            callback(onError)
        }
    }

    override fun onFailure(call: Call<DataResponse<RiskSdkFilterModel>>, t: Throwable) {
        callback(onError)
    }
}
