/*
 * Creates a default notification channel once per app install, using a flag in shared preferences.
 * A run returns at once if the flag is already set. Otherwise it takes the channel name from a
 * string resource, or an English fallback if that is empty, and registers a channel with default
 * importance under a fixed id. It then stores whether the channel was created.
 */
package app.push.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.mcssdk.R;

public class DefaultChannelCreator implements Runnable {

    public final NotificationHelper channelHelper;
    public final Context context;

    public DefaultChannelCreator(NotificationHelper channelHelper, Context context) {
        this.channelHelper = channelHelper;
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences sp = context.getSharedPreferences("shared_msg_sdk", Context.MODE_PRIVATE);
        boolean had = sp.getBoolean("hasDefaultChannelCreated", false);
        // A true flag means an earlier run already created the channel.
        if(had) return;
        String systemDefaultChannelName = context.getString(R.string.system_default_channel);
        if (TextUtils.isEmpty(systemDefaultChannelName)) {
            systemDefaultChannelName = "System Default Channel";
        }
        boolean succeed;
        NotificationManager notificationManager;
        if (context != null
                && (notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)) != null) {
            notificationManager.createNotificationChannel(new NotificationChannel("Heytap PUSH",
                    systemDefaultChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
            succeed = true;
        } else {
            succeed = false;
        }
        // commit() writes synchronously. Storing false when no NotificationManager was found
        // leaves the flag unset, so a later run tries again.
        sp.edit().putBoolean("hasDefaultChannelCreated", succeed).commit();
    }
}
