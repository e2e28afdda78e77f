/*
 * Reads and writes app status values in the private SharedPreferences file "duobao_common_status",
 * opening that file afresh in every method. Most methods pass their Context through getContext,
 * which falls back to the application context when given null. The welcome-code, five-visibility,
 * new-user-guide and red-currency methods use the Context directly, so they need a non-null one.
 * Setters that use commit write synchronously and, where they return a boolean, report whether the
 * write succeeded; setters that use apply return at once and write in the background.
 * getOpenAppCount and incrementOpenAppCount together keep an open counter for each calendar day.
 */
package com.tormeren.duobao.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

public class AppPrefs extends SharedPrefsBase {

    public static void setTodayWalkCount(Context context, int i) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putInt("key_today_walk_count", i);
        edit.apply();
    }

    public static void setOneDayTime(Context context, long j) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putLong("one_day_time", j);
        edit.commit();
    }

    public static void setPreAppOpenTime(Context context, long j) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putLong("pre_app_open_time", j);
        edit.commit();
    }

    public static void setHomeBonusClickCount(Context context, int i) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putInt("home_bonus_as_clicl_count", i);
        edit.commit();
    }

    public static void setHomeTzClickCount(Context context, int i) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putInt("home_tz_as_clicl_count", i);
        edit.commit();
    }

    public static void setHomeBoxClickCount(Context context, int i) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putInt("home_box_as_clicl_count", i);
        edit.commit();
    }

    public static void setNewUserCount(Context context, String str) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putString("prefs_new_user_count", str);
        edit.apply();
    }

    public static void saveString(Context context, String str, String str2) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putString(str, str2);
        edit.apply();
    }

    /**
     * Reads the current value, which is 0 if unset, and writes it back plus one. The first call
     * therefore stores 1.
     */
    public static void incrementDialogAcceptFrequency(Context context) {
        int dialogAcceptFrequency = getDialogAcceptFrequency(context);
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putInt("key_dialogaccept_frequency", dialogAcceptFrequency + 1);
        edit.commit();
    }

    /**
     * getOpenAppCount runs first and may reset the count for a new day. So the first open on a new
     * day stores 1 rather than yesterday's total plus one.
     */
    public static void incrementOpenAppCount(Context context) {
        SharedPreferences defaultSharedPreferences = getContext(context).getSharedPreferences("duobao_common_status", 0);
        int openAppCount = getOpenAppCount(context) + 1;
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt("open_app_count", openAppCount);
        edit.apply();
    }

    public static void setFlowActivityShowTime(Context context) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putLong("flow_activity_show", System.currentTimeMillis());
        edit.apply();
    }

    public static long getOneDayTime(Context context) {
        // With no stored value this returns the current time, so an unset value reads as the
        // present moment rather than 0.
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getLong("one_day_time", System.currentTimeMillis());
    }

    public static long getPreAppOpenTime(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getLong("pre_app_open_time", 0);
    }

    private static Context getContext(Context context) {
        return context == null ? CustomApplication.getContext() : context;
    }

    public static int getDialogAcceptFrequency(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getInt("key_dialogaccept_frequency", 0);
    }

    public static int getWelcomeAppCode(Context context) {
        // Defaults to -1 when no code has been stored.
        return context.getSharedPreferences("duobao_common_status", 0).getInt("welcome_app_code", -1);
    }

    /**
     * Each of the three home click counts defaults to 1, not 0, when nothing has been stored.
     */
    public static int getHomeBonusClickCount(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getInt("home_bonus_as_clicl_count", 1);
    }

    public static int getHomeTzClickCount(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getInt("home_tz_as_clicl_count", 1);
    }

    public static int getHomeBoxClickCount(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getInt("home_box_as_clicl_count", 1);
    }

    public static String getNewUserCount(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getString("prefs_new_user_count", "");
    }

    public static int getOpenAppCount(Context context) {
        SharedPreferences defaultSharedPreferences = getContext(context).getSharedPreferences("duobao_common_status", 0);
        // The stored day stamp defaults to 0, the epoch, which never falls on today's date, so the
        // very first call resets the counter.
        long j = defaultSharedPreferences.getLong("open_app_today", 0);
        // Time uses the default time zone, so the day boundary is local midnight.
        Time time = new Time();
        time.set(j);
        int i = time.year;
        int j2 = i;
        int i2 = time.month;
        int k = i2;
        int i3 = time.monthDay;
        int l = i3;
        time.set(System.currentTimeMillis());
        // True only when the stored stamp and the current time share the same year, month and day
        // of month.
        boolean following = (time.year == j2 && time.month == k && time.monthDay == l ? 1 : 0) != 0;
        // On a new day this stamps today and zeroes the count. Example: a stamp from yesterday
        // with count 7 gives 0 and today's stamp; a second call today then returns the stored
        // count unchanged.
        if (!following) {
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putLong("open_app_today", currentTimeMillis);
            edit.putInt("open_app_count", 0);
            edit.apply();
        }
        // apply updates the in-memory values at once, so this read already sees the reset 0 before
        // the disk write finishes.
        return defaultSharedPreferences.getInt("open_app_count", 0);
    }

    public static String getString(Context context, String str) {
        // Returns null, not an empty string, when str is absent; saveString writes to the same
        // file.
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getString(str, null);
    }

    public static int getTodayWalkCount(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getInt("key_today_walk_count", 0);
    }

    public static String getTodayTime(Context context) {
        // Reads the same key that setTodayTime writes. The two spellings must stay identical, or
        // the stored value is never found.
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getString("key_todat_time", "");
    }

    public static String getWithdrawDailyModel(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getString("withdraw_dayly_model", "");
    }

    public static long getWithdrawLastCacheTime(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getLong("withdraw_lastcache_time", 0);
    }

    public static long getFiveTimeLoad(Context context) {
        return getContext(context).getSharedPreferences("duobao_common_status", 0).getLong("five_time_load", 0);
    }

    /**
     * Returns the result of commit, which is false when the write failed.
     */
    public static boolean setWelcomeAppCode(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("duobao_common_status", 0).edit();
        edit.putInt("welcome_app_code", i);
        return edit.commit();
    }

    public static void setFiveVisibility(Context context, Boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("duobao_common_status", 0).edit();
        edit.putBoolean("five_isvisibilty", z);
        edit.commit();
    }

    /**
     * Stores false under new_user_guide_show; no method here sets it back to true.
     */
    public static boolean hideNewUserGuide(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("duobao_common_status", 0).edit();
        edit.putBoolean("new_user_guide_show", false);
        return edit.commit();
    }

    public static boolean setRedCurrencyProgress(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("duobao_common_status", 0).edit();
        edit.putInt("key_red_currency_progress", i);
        return edit.commit();
    }

    public static boolean setRedCurrencyTime(Context context, long j) {
        SharedPreferences.Editor edit = context.getSharedPreferences("duobao_common_status", 0).edit();
        edit.putLong("key_red_currency_time", j);
        return edit.commit();
    }

    public static void setTodayTime(Context context, String str) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences("duobao_common_status", 0).edit();
        edit.putString("key_todat_time", str);
        edit.apply();
    }
}
