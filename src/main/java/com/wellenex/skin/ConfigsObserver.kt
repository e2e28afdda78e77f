/*
 * Reloads the remote configuration when the screen turns on or the user unlocks the device, at
 * most once per ten seconds. The receiver must be registered elsewhere for these broadcasts to
 * arrive.
 */
package com.wellenex.skin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import config.ConfigManager

import skin.AgpSkinManager

object ConfigsObserver {

    private var lastReceiveTime = 0L

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == Intent.ACTION_SCREEN_ON || action == Intent.ACTION_USER_PRESENT) {
                // For example, after a load at 0 s, every matching event is ignored until just
                // past 10 s.
                if (System.currentTimeMillis() - lastReceiveTime > 10_000) {
                    lastReceiveTime = System.currentTimeMillis()
                    context?.let {
                        ConfigManager.getInstance().loadConfig(
                            context, AgpSkinManager.config?.userId ?: ""
                        )
                    }
                }
            }
        }
    }
}
