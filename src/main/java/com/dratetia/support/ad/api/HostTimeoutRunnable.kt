/*
 * Runnable that, when run, reports failure to the AdLoadCallback held in the task's extra, if
 * there is one.
 */
package com.dratetia.support.ad.api

import app.ad.AdTask

class HostTimeoutRunnable(private val host: AdTask, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Both values of kind lead to the same onFailed call.
            0 -> {
                (host.extra as AdLoadCallback?)?.onFailed()
            }
            else -> {
                (host.extra as AdLoadCallback?)?.onFailed()
            }
        }
    }
}
