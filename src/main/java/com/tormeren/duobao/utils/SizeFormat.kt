package com.tormeren.duobao.utils

import app.model.TrafficFormatInfo
import java.util.Locale

/** A byte count for display: the number with two decimals (none for bytes) and its unit, B to GB. */
fun Long.toSizeString(): TrafficFormatInfo {
    val units = arrayOf("B", "KB", "MB", "GB")
    var value = this.toDouble()
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    val number = if (unit == 0) this.toString() else String.format(Locale.US, "%.2f", value)
    return TrafficFormatInfo(this, number, units[unit])
}
