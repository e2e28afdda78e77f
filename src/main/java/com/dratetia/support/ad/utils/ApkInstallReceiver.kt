/*
 * Receives package-added and package-replaced broadcasts and passes the intent's data string to a
 * callback. register creates the receiver, registers it and returns it, so the caller keeps the
 * reference it needs to unregister.
 */
package com.dratetia.support.ad.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ApkInstallReceiver(private val onApkInstalled: (String?) -> Unit) : BroadcastReceiver() {

    companion object {
        @JvmStatic
        fun register(context: Context, onApkInstalled: (String?) -> Unit): ApkInstallReceiver {
            val receiver = ApkInstallReceiver(onApkInstalled)
            val filter = IntentFilter("android.intent.action.PACKAGE_ADDED")
            filter.addAction("android.intent.action.PACKAGE_REPLACED")
            // Package broadcasts carry a package: URI, so the filter matches them only if it
            // declares this scheme.
            filter.addDataScheme("package")
            context.registerReceiver(receiver, filter)
            return receiver
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "android.intent.action.PACKAGE_ADDED"
            || intent?.action == "android.intent.action.PACKAGE_REPLACED"
        ) {
            // This is the whole URI, such as "package:com.example", not the bare package name.
            onApkInstalled(intent.dataString)
        }
    }
}
