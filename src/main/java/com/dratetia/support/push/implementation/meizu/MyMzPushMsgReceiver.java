/*
 * Meizu push receiver that acts only on registration. When the status code is the string "200",
 * the returned pushId is passed to CLPush.bindToken. The switch, alias, tag and unregister
 * callbacks are empty overrides.
 */
package com.dratetia.support.push.implementation.meizu;

import android.content.Context;

import com.dratetia.support.push.CLPush;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MyMzPushMsgReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Calling equals on the literal means a null code counts as failure instead of throwing.
        boolean success = "200".equals(registerStatus.code);
        if (success) {
            CLPush.bindToken(registerStatus.pushId);
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {

    }
}
