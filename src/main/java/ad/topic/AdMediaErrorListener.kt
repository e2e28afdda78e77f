/*
 * Routes a MediaPlayer error to one of three ad views: the constructor used sets a type code, and
 * onError casts the stored target back by that code to hide a container, tell a full-screen video
 * view, or call a splash helper's listener if one is set.
 */
package ad.topic

import android.media.MediaPlayer
import android.view.View
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.DisplayFullScreenVideoAdView
import com.dratetia.support.ad.view.splash.SplashViewHelper

class AdMediaErrorListener : MediaPlayer.OnErrorListener {
    val type: Int
    val target: Any

    constructor(view: AdViewContainer) {
        type = 0
        target = view
    }

    constructor(view: DisplayFullScreenVideoAdView) {
        type = 1
        target = view
    }

    constructor(helper: SplashViewHelper) {
        type = 2
        target = helper
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        when (type) {
            0 -> {
                val view = target as AdViewContainer
                view.visibility = View.GONE
            }
            1 -> {
                val view = target as DisplayFullScreenVideoAdView
                view.onVideoError()
            }
            2 -> {
                val helper = target as SplashViewHelper
                helper.listener?.onError()
            }
        }

        // Returning true marks the error as handled, so the player skips its completion callback.
        return true
    }
}
