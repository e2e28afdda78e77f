package ad.kuaishou

import ad.callback.MapCallback
import android.app.Activity
import com.dratetia.support.ad.ks.data.KsAdData
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene

/** Loads Kuaishou reward videos for server items; the callback gets the filled ads keyed by item id. */
object KsAdManager {
    fun loadRewardAds(activity: Activity, ads: List<KsAdData>, callback: MapCallback) {
        val manager = KsAdSDK.getLoadManager()
        val scenes = ads.mapNotNull { data -> data.sceneId.toLongOrNull()?.let { data to KsScene.Builder(it).build() } }
        if (manager == null || scenes.isEmpty()) {
            callback.onResult(emptyMap<String, KsRewardVideoAd>())
            return
        }
        val loaded = LinkedHashMap<String, KsRewardVideoAd>()
        var pending = scenes.size
        for ((data, scene) in scenes) {
            manager.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) = done()

                override fun onRequestResult(count: Int) {}

                override fun onRewardVideoAdLoad(list: List<KsRewardVideoAd>?) {
                    list?.firstOrNull { it.isAdEnable }?.let { loaded[data.id] = it }
                    done()
                }

                private fun done() {
                    if (--pending == 0) callback.onResult(loaded)
                }
            })
        }
    }
}
