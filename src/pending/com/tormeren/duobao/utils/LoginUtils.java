package com.tormeren.duobao.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import user.UserInfo;

import com.dratetia.support.clutils.utils.Logger;
import com.gewi.zcdzt.R;

/**
 * 用户登录状态工具类
 */
public class LoginUtils {

    public static LoginUtils instance;
    public OnLoginListener listener;
    public boolean bindPending;

    /**
     * Created on the first call.
     */
    public static LoginUtils getInstance() {
        if (instance == null) {
            synchronized (LoginUtils.class) {
                if (instance == null) {
                    instance = new LoginUtils();
                }
            }
        }
        return instance;
    }

    /**
     * On a bind-success action, it unregisters itself and clears bindPending. Other actions are
     * ignored.
     */
    public BroadcastReceiver bindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("LoginUtils BroadcastReceiver onReceive" + listener);
            if ("receiver_bind_phone_success".equals(intent.getAction())) {
                Logger.d("LoginUtils OnLoginListener is null");
                LocalBroadcastManager.getInstance(context).unregisterReceiver(bindReceiver);
                bindPending = false;
            }
        }
    };

    /**
     * 检查是否已绑定手机号，未绑定时返回 false
     *
     * @param context 上下文对象
     */
    public boolean requirePhoneBound(Context context, @Nullable OnLoginListener listener) {
        if (TextUtils.isEmpty(UserInfo.getPhone(context))) {
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_nothing);
            return false;
        }
        return true;
    }

    /**
     * Same check as requirePhoneBound, but with no transition.
     */
    public boolean isPhoneBound(Context context, @Nullable OnLoginListener listener) {
        if (TextUtils.isEmpty(UserInfo.getPhone(context))) {
            return false;
        }
        return true;
    }

    public static abstract class OnLoginListener {
    }

}
