// Stand-in for the JPush (Aurora) SDK, which no registry serves: init gives this install a
// registration id, kept in the "jpush_standin" preferences, and hands it to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit()
                    .putString("registrationId", id).apply();
        }
        JPushMessageReceiver.deliver(context, JPushMessageReceiver.TYPE_REGISTER, id);
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("registrationId", "");
    }
}
