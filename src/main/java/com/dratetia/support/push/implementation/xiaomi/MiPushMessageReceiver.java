/*
 * Receives MiPush callbacks. Notification arrivals and clicks parse the message content, not its
 * extras, as JSON and read key "L". Pass-through messages read content and extras as given. A
 * successful register command result binds its first argument through CLPush.bindToken.
 */
package com.dratetia.support.push.implementation.xiaomi;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dratetia.support.push.CLPush;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Null or non-JSON input yields null. Otherwise each top-level value becomes a String through
     * optString, so {"L":5} becomes {L=5}.
     */
    @Nullable
    private Map<String, String> jsonStrToMap(@Nullable String jsonString) {
        if (jsonString == null) {
            return null;
        }
        Map<String, String> map = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            Iterator<String> it = object.keys();
            map = new HashMap<>();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Map data = jsonStrToMap(message.getContent());
        if (data != null) {
            String pushId = (String) data.get("L");
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Map data = jsonStrToMap(message.getContent());
        if (data != null) {
            String pushId = (String) data.get("L");
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String content = message.getContent();
        // getExtra already returns a String map, so this path does no JSON parsing.
        Map<String, String> extra = message.getExtra();
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // This is the first argument, or null when the list is null or empty: ["abc"] gives "abc",
        // and [] gives null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // The constant is the receiver of equals, so a null command just fails the check. Results
        // of other commands are ignored.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            long result = message.getResultCode();
            // Only result code 0 leads to binding; any other code leaves the token unbound.
            if (result == 0) {
                CLPush.bindToken(cmdArg1);
            }
        }
    }
}
