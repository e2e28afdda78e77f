/*
 * Relays an ad load outcome to a JS bridge result. Every outcome writes a comma-separated "ids"
 * string into the callback data and posts it through the browser ad helper. Accepted ads are also
 * kept in the helper's adMap, so later calls can look them up by id.
 */
package com.tormeren.duobao.extra.ad

import ad.api.AdItem
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.ShowType
import app.jsbridge.JsResult

class AdLoadCallback(
    private val callback: JsResult,
    private val adHelper: CommonBrowserAdHelper
) : com.dratetia.support.ad.load.AdLoadCallback {

    override fun onLoadStart() {
        callback.data.put("ids", "")
        adHelper.postCallback(callback)
    }

    override fun onLoadSuccess(ads: List<AdItem>) {
        val adIds = mutableListOf<String>()
        for (ad in ads) {
            // An ad is accepted only if it is a CLAdData, is shown as Image or Mixed, and has a
            // non-blank slotId; other ads are skipped silently.
            if (ad is CLAdData &&
                (ad.showType == ShowType.Image || ad.showType == ShowType.Mixed) &&
                !ad.slotId.isNullOrBlank()
            ) {
                adIds += ad.id
                adHelper.adMap[ad.id] = ad
            }
        }
        // Ids "a" and "b" give "a,b". No accepted ads give an empty string, the same value that
        // start and failure send.
        val idsStr = adIds.joinToString(",")
        callback.data.put("ids", idsStr)
        adHelper.postCallback(callback)
    }

    override fun onLoadFailed(adIds: Array<out String>?, message: String?, throwable: Throwable?) {
        callback.data.put("ids", "")
        adHelper.postCallback(callback)
    }
}
