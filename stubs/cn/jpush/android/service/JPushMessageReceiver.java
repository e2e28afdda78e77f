// Stand-in for the JPush (Aurora) SDK: the base receiver. The SDK's messages reach it as a
// broadcast to this app (action ACTION); deliver() sends one, as the push service would. An
// opened notification opens the "uri" of its JSON extras in this app, else the launcher.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.io.Serializable;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.service.MESSAGE";
    public static final int TYPE_REGISTER = 0, TYPE_ARRIVED = 1, TYPE_OPENED = 2, TYPE_MESSAGE = 3;

    /** Sends a message of the given type to the app's receiver, as the push service does. */
    public static void deliver(Context context, int type, Serializable message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("message", message));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra("message");
        switch (intent.getIntExtra("type", -1)) {
            case TYPE_REGISTER:
                onRegister(context, (String) message);
                break;
            case TYPE_ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) message);
                break;
            case TYPE_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) message);
                open(context, ((NotificationMessage) message).notificationExtras);
                break;
            case TYPE_MESSAGE:
                onMessage(context, (CustomMessage) message);
                break;
            default:
                break;
        }
    }

    private static void open(Context context, String extras) {
        String uri = null;
        try {
            uri = new JSONObject(extras).optString("uri", null);
        } catch (Exception ignored) {
            // extras that are not a JSON object carry no uri
        }
        Intent intent = uri == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }
}
