/*
 * Handles JPush callbacks. Notification extras and custom-message extras are parsed from JSON text
 * into a string map, and the value under key "L" is read when a notification arrives or is opened.
 * On registration, the ID is saved through SpHelper under "aurora_push"/"token" and then passed to
 * CLPush.bindToken.
 */
package com.dratetia.support.push.implementation.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dratetia.support.push.CLPush;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import prefs.SpHelper;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class JiGuangPushReceiverV2 extends JPushMessageReceiver {

    /**
     * Returns null for null input or for text that does not parse as a JSON object. Otherwise each
     * top-level key maps to optString of its value, so {"L":"42","n":7} gives {L=42, n=7} and "{}"
     * gives an empty map, not null.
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
    public void onNotifyMessageArrived(Context context, NotificationMessage nm) {
        // The Map here is raw, so the value below needs a cast; jsonStrToMap stores only Strings.
        Map data = jsonStrToMap(nm.notificationExtras);
        if (data != null) {
            String pushId = (String) data.get("L");
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Map data = jsonStrToMap(message.notificationExtras);
        if (data != null) {
            String pushId = (String) data.get("L");
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        String content = message.message;
        Map<String, String> dataExtra = jsonStrToMap(message.extra);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        SpHelper.put(context, "aurora_push", 0, "token", registrationId);
        CLPush.bindToken(registrationId);
    }
}
