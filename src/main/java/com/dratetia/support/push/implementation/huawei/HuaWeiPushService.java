/*
 * HMS push service that passes each callback to its superclass. Only a new token adds work: it is
 * saved in the private "push_device" preferences under "deviceToken" and passed to
 * CLPush.bindToken.
 */
package com.dratetia.support.push.implementation.huawei;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.support.push.CLPush;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HuaWeiPushService extends HmsMessageService {
    public HuaWeiPushService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPreferences.Editor sp = getSharedPreferences("push_device", Context.MODE_PRIVATE).edit();
        sp.putString("deviceToken", token);//设备唯一标识ID
        // apply writes to disk asynchronously, so bindToken runs without waiting for the write.
        sp.apply();
        CLPush.bindToken(token);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }
}
