package ad.mediation

import com.dratetia.support.ad.mediation.data.MDAdData

/** Result of a GroMore reward-video load: the item when it filled, null when not. */
interface MediationVideoLoadListener {
    fun onLoaded(data: MDAdData?)
}
