package com.tormeren.duobao.utils;

import android.os.Build;

import com.dratetia.support.clutils.utils.DeviceUtils;

public final class DeviceCompat {

    public static boolean isOppoLegacy() {
        // True only for OPPO-branded devices on API level 22 or lower.
        return DeviceUtils.isBrand("OPPO") && Build.VERSION.SDK_INT <= 22;
    }
}
