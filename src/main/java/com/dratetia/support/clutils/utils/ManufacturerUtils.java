/*
 * Compares Build.MANUFACTURER case-insensitively with a given name, which is how DeviceUtils picks
 * its OAID route, and offers a null test.
 */
package com.dratetia.support.clutils.utils;

import android.os.Build;

import androidx.annotation.Nullable;

@Deprecated
public class ManufacturerUtils {

    public static boolean isManufacturer(String manufacturer) {
        // Build.MANUFACTURER is the receiver, so a null argument yields false rather than
        // throwing.
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }

    public static boolean isNull(@Nullable Object object) {
        return object == null;
    }
}
