// Stand-in for the Meizu (Flyme) push SDK, which no registry serves: register gives this install
// a push id, kept in the "mzpush_standin" preferences, and hands it to the app's receiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import java.util.UUID;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        String pushId = context.getSharedPreferences("mzpush_standin", Context.MODE_PRIVATE).getString("pushId", null);
        if (pushId == null) {
            pushId = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("mzpush_standin", Context.MODE_PRIVATE).edit().putString("pushId", pushId).apply();
        }
        RegisterStatus status = new RegisterStatus();
        status.code = "200";
        status.pushId = pushId;
        MzPushMessageReceiver.deliver(context, status);
    }
}
