package ks

import ad.callback.RenderAdListener
import android.app.Activity
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsVideoPlayConfig

/** A Kuaishou interstitial: the activity it was loaded for, the loaded ad, its play config and listener. */
class KsInterstitialWrapper(val activity: Activity) {
    var listener: RenderAdListener? = null
    var interstitialAd: KsInterstitialAd? = null
    val videoPlayConfig: KsVideoPlayConfig = KsVideoPlayConfig.Builder().build()
}
