/*
 * Runs the given lambda once each time config loading reports back, ignoring the delivered map,
 * even when it is null.
 */
package com.tormeren.duobao.utils

import config.ConfigCallback

class ResultCallbackAdapter(private val action: Function0<Unit>) : ConfigCallback{
    override fun onConfigLoaded(configMap: Map<String, String>?) {
        action.invoke()
    }
}
