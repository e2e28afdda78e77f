package com.dratetia.support.ad.utils

import android.util.Log
import app.ad.model.AdUploadResponse
import com.dratetia.support.ad.CLAd
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Result of a splash screenshot upload for ad [id] at [position]; a sent screenshot is dropped from the cache. */
class AdUploadCallback(val id: String?, val position: Any?) : Callback<AdUploadResponse> {
    override fun onResponse(call: Call<AdUploadResponse>, response: Response<AdUploadResponse>) {
        if (response.isSuccessful && response.body()?.code == 0) {
            ScreenshotCache.screenshot = null
        }
        if (CLAd.debug) Log.i("CLAd", "screenshot upload $id/$position: ${response.body()}")
    }

    override fun onFailure(call: Call<AdUploadResponse>, t: Throwable) {
        if (CLAd.debug) Log.e("CLAd", "screenshot upload $id/$position failed", t)
    }
}
