package com.dratetia.support.ad.gdt.data

import ad.callback.RenderAdListener
import android.app.Activity
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

/** A GDT interstitial: the activity it was loaded for, the loaded ad and its listener. */
class GdtInterstitialWrapper(val activity: Activity) {
    var listener: RenderAdListener? = null
    var interstitialAd: UnifiedInterstitialAD? = null
}
