// Stand-in for the Xiaomi push SDK (MiPush), which no registry serves: registering gives this
// install a token, kept in the "mipush_standin" preferences, and hands it to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    /** Hands the registration result for this install to the app's PushMessageReceiver. */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE).edit()
                    .putString("regId", regId).putString("appId", appId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(regId), 0);
        PushMessageReceiver.deliver(context, PushMessageReceiver.TYPE_REGISTER, message);
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE).getString("regId", null);
    }
}
