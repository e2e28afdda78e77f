/*
 * Produces one UUID per install and keeps it in the static deviceUuid, which every instance
 * shares. The first construction reads the UUID from the device_id preferences. If none is stored,
 * it derives one from ANDROID_ID, then the IMEI, then the OAID, or uses a random UUID, and commits
 * the result so later runs reuse it. getInstance adds a lazily created instance guarded by LOCK.
 */
package com.dratetia.support.clutils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 提供全局唯一ID，<b>优先使用 ANDROID_ID，失败后使用随机UUID实现</b>
 */
public class DeviceIdentifier {

    public static final byte[] LOCK = new byte[0];
    public static DeviceIdentifier instance;

    public static DeviceIdentifier getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DeviceIdentifier(context);
            }
            return instance;
        }
    }

    public static UUID deviceUuid;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public DeviceIdentifier(Context context) {
        // This is a lock-free fast path. The null check is repeated inside the synchronized block
        // so that two threads cannot both compute and store an id.
        if (deviceUuid != null) {
            return;
        }
        synchronized (DeviceIdentifier.class) {
            if (deviceUuid == null) {
                SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
                String id = prefs.getString("device_id", null);

                // A stored value that is not a valid UUID string makes UUID.fromString throw out
                // of the constructor.
                if (id != null) {
                    // Use the ids previously computed and stored in the prefs file
                    deviceUuid = UUID.fromString(id);

                } else {
                    String androidId;
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(androidId) || "".equals(androidId)) {
                        androidId = DeviceUtils.getImei(context);
                        if (TextUtils.isEmpty(androidId)) {
                            androidId = DeviceUtils.getOaid(context);
                        }
                    }
                    // Use the Android ID unless it's broken, in which case fallback on a random number which we store to a prefs file
                    try {
                        if (!TextUtils.isEmpty(androidId)) {
                            // nameUUIDFromBytes is deterministic, so the same identifier string
                            // yields the same UUID again, even after the preferences file is
                            // cleared.
                            deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                        } else {
                            deviceUuid = UUID.randomUUID();
                        }
                    } catch (Exception e) {
                        // pass
                    }
                    if (deviceUuid == null) {
                        deviceUuid = UUID.randomUUID();
                    }

                    // Write the value out to the prefs file
                    prefs.edit().putString("device_id", deviceUuid.toString()).commit();
                }
            }
        }
    }
}
