package com.tormeren.duobao.utils

import cn.net.shoot.sharetracesdk.ShareTraceInstallListener

/** Hands the install trace's parameters (the inviter) on; no trace or an error hands on null. */
class InstallTraceListener(private val onTrace: (String?) -> Unit) : ShareTraceInstallListener {

    override fun onInstall(paramsData: String?) = onTrace(paramsData)

    override fun onError(code: Int, message: String?) = onTrace(null)
}
