package com.tormeren.duobao.utils

/** Whether an app update is being downloaded; the update dialog clears it when it goes away. */
object UpdateStatus {
    @JvmField
    var isUpdating = false
}
