// Stand-in for the Shuzilm device-id SDK, which no registry serves: the query id it would fetch
// from its own service is made here from the device's ANDROID_ID and the caller's channel.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Main {
    private Main() {
    }

    /** Answers once on the listener, with null when the device has no ANDROID_ID. */
    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            listener.handler(null);
            return;
        }
        String seed = androidId + "|" + channel + "|" + message + "|" + type;
        listener.handler(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
