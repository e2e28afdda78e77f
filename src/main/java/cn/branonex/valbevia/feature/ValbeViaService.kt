package cn.branonex.valbevia.feature

import cn.branonex.valbevia.model.AdEventType

/** The ad-statistics engine behind [ValbeViaFacade]. */
interface ValbeViaService {
    fun handleEvent(type: AdEventType, adId: String?)

    fun uploadPending()
}
