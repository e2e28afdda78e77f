package com.tormeren.duobao.utils

import config.ConfigCallback
import renrivan.VoidCallback

/**
 * configMap is ignored; action runs once per load notification.
 */
class ResultCallbackAdapter(private val action: VoidCallback) : ConfigCallback{
    override fun onConfigLoaded(configMap: MutableMap<String, Any>?) {
        action.invoke()
    }
}
