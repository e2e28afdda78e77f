/*
 * Reads two on/off switches from remote config, each keyed by the app's channel and version name.
 */
package com.tormeren.duobao.utils;

import android.content.Context;

import com.tormeren.duobao.app.RemoteConfig;
import com.dratetia.support.clutils.utils.DeviceUtils;

public final class FeatureFlags {
    /**
     * Returns true only on the "material" channel, and only when the lowercased key
     * "material_<version>" holds "1"; any other value, including "2", gives false.
     */
    public static boolean isMaterialEnabled(Context context) {
        String channel = DeviceUtils.getChannel(context);
        String version = DeviceUtils.getVersionName(context);
        if ("material".equals(channel)) {
            String materialSwitch = RemoteConfig.getValue(("material_" + version).toLowerCase());
            if ("1".equals(materialSwitch)) {
                return true;
            } else if ("2".equals(materialSwitch)) {
                return false;
            }
        }
        return false;
    }

    public static boolean isReviewEnabled(Context context) {
        // Example: channel ABC with version 1.2.0 reads key review_abc_1.2.0. Only the value "1"
        // returns true.
        String reviewSwitch = RemoteConfig.getValue(("review_" + DeviceUtils.getChannel(context) + "_" + DeviceUtils.getVersionName(context)).toLowerCase());
        if ("1".equals(reviewSwitch)) {
            return true;
        } else if ("2".equals(reviewSwitch)) {
            return false;
        }
        return false;
    }
}
