/*
 * Reports whether the device is an OPPO running API level 22 or lower.
 */
package com.tormeren.duobao.utils;

import android.os.Build;

import com.dratetia.support.clutils.utils.ManufacturerUtils;

public final class DeviceCompat {

    public static boolean isOppoLegacy() {
        return ManufacturerUtils.isManufacturer("OPPO") && Build.VERSION.SDK_INT <= 22;
    }
}
