/*
 * Gathers login-state helpers: a lazily created singleton that checks whether a phone number is
 * stored, a local broadcast receiver that clears a pending-bind flag, and static accessors over
 * one private SharedPreferences file. Every read goes through getString, which returns an empty
 * string for a missing key, so callers test for emptiness rather than null. Login status and
 * logout are delegated to UserInfoPrefs.
 */
package com.tormeren.duobao.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.UserInfoPrefs;

import com.dratetia.support.clutils.utils.Logger;
import com.gewi.zcdzt.R;

/**
 * 用户登录状态工具类
 */
public class LoginUtils {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    public static LoginUtils instance;
    public OnLoginListener listener;
    public boolean bindPending;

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
     * Acts only on the action "receiver_bind_phone_success". It unregisters itself from
     * LocalBroadcastManager, so it fires once per registration, and it clears bindPending.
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
        // When no phone is stored and the context is an Activity, it sets the slide-in-from-bottom
        // transition before returning false.
        if (TextUtils.isEmpty(getPhone(context))) {
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_nothing);
            return false;
        }
        return true;
    }

    /**
     * Makes the same test as requirePhoneBound without the transition: an empty stored phone means
     * not bound.
     */
    public boolean isPhoneBound(Context context, @Nullable OnLoginListener listener) {
        if (TextUtils.isEmpty(getPhone(context))) {
            return false;
        }
        return true;
    }

    public static abstract class OnLoginListener {
    }

    /** The login state: user id, name, avatar, phone and token, kept in this file. */
    private static final String BASE_PREFS = "base_userinfo";

    /**
     * A missing key reads as an empty string, so every getter returns "" before anything is saved.
     */
    private static String getString(Context context, String key) {
        return context.getSharedPreferences(BASE_PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     * ac_token is not among the keys written here.
     */
    public static void saveUserInfo(Context context, String userId, String nickName, String avatar, String phone) {
        context.getSharedPreferences(BASE_PREFS, Context.MODE_PRIVATE).edit()
                .putString("user_id", userId)
                .putString("nick_name", nickName)
                .putString("avatar", avatar)
                .putString("phone", phone)
                .apply();
    }

    public static String getUserId(Context context) {
        return getString(context, "user_id");
    }

    public static String getUid(Context context) {
        return getUserId(context);
    }

    public static String getNickname(Context context) {
        return getString(context, "nick_name");
    }

    public static String getAvatar(Context context) {
        return getString(context, "avatar");
    }

    public static String getPhone(Context context) {
        return getString(context, "phone");
    }

    public static String getAcToken(Context context) {
        return getString(context, "ac_token");
    }

    public static String getToken(Context context) {
        return getAcToken(context);
    }

    /**
     * True when ac_token holds any non-empty string.
     */
    public static boolean hasToken(Context context) {
        return !TextUtils.isEmpty(getAcToken(context));
    }

    public static boolean isLoggedIn(Context context) {
        return UserInfoPrefs.isLogin(context);
    }

    /**
     * Gives the same result as isLoggedIn; both delegate to UserInfoPrefs.
     */
    public static boolean isLogin(Context context) {
        return UserInfoPrefs.isLogin(context);
    }

    /** Logs out: clears the user info, keeping only the last phone. */
    public static void clear(Context context) {
        UserInfoPrefs.clear(context);
    }

}
