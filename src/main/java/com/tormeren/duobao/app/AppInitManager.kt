package com.tormeren.duobao.app

import android.content.Context
import com.dratetia.support.push.CLPush

/**
 * The app's SDK start-up that waits for the privacy consent: StartPageActivity calls it once the
 * consent is stored.
 */
object AppInitManager {

    @JvmStatic
    fun init(context: Context) {
        CLPush.init(context)
    }
}
