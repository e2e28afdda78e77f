package com.wellenex.skin.videocache

import ad.video.material.VideoGalraTix
import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.AdSourceType

/** Reports the material of a Kuaishou or GDT reward video (for the users the config names). */
object VideoAdReporter {

    fun reportKs(ad: Any?, type: String, adId: String, uuid: String?) {
        VideoGalraTix(ad, adId, AdFormType.REWARD, AdSourceType.KS).report(type, uuid.orEmpty())
    }

    fun reportGdt(ad: Any?, type: String, adId: String, uuid: String?) {
        VideoGalraTix(ad, adId, AdFormType.REWARD, AdSourceType.GDT).report(type, uuid.orEmpty())
    }
}
