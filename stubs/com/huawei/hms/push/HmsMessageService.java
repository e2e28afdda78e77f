// Stand-in for the Huawei HMS push kit, which no registry serves: the app's messaging service.
// The push service starts it (action ACTION) with a new token or a message; requestToken() gives
// this install a token, kept in the "hms_standin" preferences, and sends it the same way.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

public class HmsMessageService extends Service {

    public static final String ACTION = "com.huawei.hms.push.MESSAGE";

    public static void requestToken(Context context) {
        String token = context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE).getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        }
        context.startService(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("token", token));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("token")) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null && intent.hasExtra("data")) {
            onMessageReceived(new RemoteMessage(intent.getStringExtra("data")));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
