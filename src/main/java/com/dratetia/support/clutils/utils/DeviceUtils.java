/*
 * Gathers facts about the running app and device: whether a package is installed, manifest
 * metadata, version, screen size, telephony identifiers, a vendor-specific advertising id (OAID)
 * and a printable user-agent string. Results are kept in public static fields (imei, subscriberId,
 * userAgent, read-only here for channel) and in the shared oaidCache, and some are also stored
 * through PrefsHolder. Later calls and secondary processes read the stored values instead of
 * asking the system again. getOaid probes the vendor service only on the first call in a process,
 * and only while the stored "msa_support" flag is not true. The static fields are plain and
 * unsynchronized, so concurrent first calls may each compute a value.
 */
package com.dratetia.support.clutils.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dratetia.support.clutils.oaid.asus.AsusOaidClient;
import com.dratetia.support.clutils.oaid.lenovo.LenovoOaidClient;
import com.dratetia.support.clutils.oaid.oppo.OppoOaidClient;
import com.dratetia.support.clutils.oaid.samsung.SamsungOaidClient;
import com.dratetia.support.clutils.oaid.zte.ZteIdProvider;

import channel.ChannelResolver;
import huawei.HuaweiOaidClient;

import java.io.Closeable;
import java.io.IOException;

public final class DeviceUtils {

    /**
     * Memoized result of getUserAgent; once it is non-empty it is returned as is, and an empty
     * value makes the next call compute again.
     */
    public static String userAgent;
    /**
     * null means not computed yet; "" means computed but unavailable, and getImei never queries
     * again in this process.
     */
    public static String imei;
    /**
     * Same null/"" convention as imei, filled by getImsi.
     */
    public static String subscriberId;
    /**
     * When non-empty, getChannel returns it directly instead of reading the manifest or
     * ChannelResolver.
     */
    public static String channel;

    /**
     * One instance per process that holds the oaid, vaid and aaid values and the one-shot
     * initialized flag; getOaid and the background tasks it starts all receive this same object.
     */
    public static final OaidCache oaidCache = new OaidCache();

    /**
     * 判断某个第三方APP是否安装
     *
     * @param context     上下文
     * @param packageName 第三方的包名
     * @return true为安装 ， false为未安装
     */
    public static boolean isPackageInstalled(@Nullable Context context, @Nullable String packageName) {
        // A null context or an empty name gives false without calling PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        // Any exception, including the not-found case, counts as not installed; the flag only asks
        // for activities and the result is discarded.
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 清除Webview Cookies
     *
     * @param context 上下文
     */
    public static void clearCookies(Context context) {
        // A null context returns early, even though CookieManager itself needs no context.
        if (context == null) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // The null callback means removal runs without completion notice, so cookies may still be
        // present right after this returns.
        cookieManager.removeAllCookies(null);
    }

    /**
     * 获取渠道
     *
     * @param context 上下文
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        // A preset non-empty channel wins over every lookup below.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        String defaultChannel = "branonex_default";
        // Lookup order is the manifest meta-data "APP_CHANNEL" first, then ChannelResolver with
        // "branonex_default" passed as its fallback; the result is returned but not stored in
        // channel.
        String metaChannel = getMetaData(context, "APP_CHANNEL", null);
        if (TextUtils.isEmpty(metaChannel)) {
            metaChannel = ChannelResolver.readChannel(context, defaultChannel);
        }
        return metaChannel;
    }

    /** The application's label, as the launcher shows it. */
    public static String getAppName(Context context) {
        // context must be non-null; loadLabel falls back to the package name when the app declares
        // no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 获取AndroidManifest中的metadata数据
     *
     * @param context 上下文
     * @return metaData数据
     */
    public static String getMetaData(@Nullable Context context, @Nullable String key, String defaultValue) {
        // defaultValue is returned for a null context, a failed lookup, or a missing key.
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey(key)) {
                        // A key that exists but holds a non-string value makes Bundle.getString
                        // return null, not defaultValue.
                        return metaData.getString(key);
                    }
                }
            } catch (Exception ignored) {
            }

            return defaultValue;
        }

        return defaultValue;
    }

    @NonNull
    public static String getApplicationIdentity(@Nullable Context context) {
        // A missing key or a failed lookup yields "".
        return getMetaData(context, "application_identity", "");
    }

    /**
     * @param context 上下文
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        // A null context and any lookup failure both give 0.
        if (context == null) {
            return 0;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reads the int versionCode field, not the long version code.
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @param context 上下文
     * @return 版本名
     */
    @NonNull
    public static String getVersionName(@NonNull Context context) {
        // Any lookup failure is reported as "".
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取屏幕大小
     *
     * @param context 上下文
     */
    public static Pair<Integer, Integer> getScreenSize(@NonNull Context context) {
        // Width and height come from one measurement, so both axes describe the same moment.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        int height;
        // On Android 11+ the bounds of the current window are used, insets included; older
        // releases report the display's real size, so in split-screen the two paths can differ.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            width = bounds.width();
            height = bounds.height();
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            width = point.x;
            height = point.y;
        }
        return new Pair<>(width, height);
    }

    /**
     * 获取屏幕高
     *
     * @param context 上下文
     */
    public static int getScreenHeight(@NonNull Context context) {
        // Same measurement as getScreenSize, but keeps only the height; a change to one of these
        // three methods must be mirrored in the others.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            height = bounds.height();
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            height = point.y;
        }
        return height;
    }

    /**
     * 获取屏幕宽
     *
     * @param context 上下文
     */
    public static int getScreenWidth(@NonNull Context context) {
        // Width counterpart of getScreenHeight, with the same version split.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            width = bounds.width();
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            width = point.x;
        }
        return width;
    }

    /**
     * 设备识别码
     *
     * @param context 上下文
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @NonNull
    public static String getImei(@NonNull Context context) {
        // Only a null field triggers work; every path below leaves a non-null value, so a
        // permission granted later is never picked up in this process.
        if (imei == null) {
            // On Android 10+ the platform denies device ids to ordinary apps, so "" is cached
            // without querying.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = "";
                return imei;
            }

            // Without READ_PHONE_STATE no query is made, and the field ends up as "".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        // API 26+ has getImei; older releases only offer getDeviceId.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            imei = tm.getImei();
                        } else {
                            imei = tm.getDeviceId();
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Turning null into "" marks the lookup as done.
            if (imei == null) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * 运营商
     *
     * @param context 上下文
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @NonNull
    public static String getImsi(@NonNull Context context) {
        // Same caching rules as getImei: null means not yet tried, and "" is final for this
        // process.
        if (subscriberId == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                subscriberId = "";
                return subscriberId;
            }

            String id = null;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        id = tm.getSubscriberId();
                    }
                } catch (Exception e) {
                }
            }
            // A null id from the platform is stored as "" so the query runs only once.
            if (id != null) {
                subscriberId = id;
            } else {
                subscriberId = "";
            }
        }
        return subscriberId;
    }


    /**
     * Returns cache.oaid, loading it from the stored "oaid" entry (default "") when it is null. On
     * the first call, and only while "msa_support" is not true, one branch is chosen by
     * Build.MANUFACTURER. Branches that query a content provider or call by reflection set
     * cache.oaid directly, even to null; when isValidOaid accepts the value it is saved and
     * msa_support becomes true, otherwise msa_support becomes false. A value rejected by
     * isValidOaid but not null is still returned. Other branches hand a task to
     * AsyncTask.THREAD_POOL_EXECUTOR and return at once, so that first call usually returns the
     * stored value. Since only true skips probing, a stored false probes again in the next
     * process.
     */
    @NonNull
    public static String getOaid(@NonNull Context context) {
        OaidCache cache = oaidCache;
        // The application context goes to the clients, tasks and preferences so that no Activity
        // is held by background work.
        Context applicationContext = context.getApplicationContext();
        // 仅首次调用且尚未确认支持 MSA 时，按厂商探测 OAID
        if (!cache.initialized.getAndSet(true) && !PrefsHolder.getPrefs(applicationContext).getBoolean("msa_support", false)) {
            // Support requires the named package to be installed and to resolve at least one
            // service for the OPENIDS action; any exception leaves supported false.
            if (ManufacturerUtils.isManufacturer("HUAWEI") || ManufacturerUtils.isManufacturer("HONOR")) {
                HuaweiOaidClient client = new HuaweiOaidClient(applicationContext.getApplicationContext());
                boolean supported = false;
                try {
                    PackageManager packageManager = client.context.getPackageManager();
                    packageManager.getPackageInfo("com.huawei.hwid", 0);
                    Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                    intent.setPackage("com.huawei.hwid");
                    supported = !packageManager.queryIntentServices(intent, 0).isEmpty();
                } catch (Exception ignored) {
                }
                if (supported) {
                    // The task runs on a shared pool thread, so this call returns before it
                    // finishes.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new HuaweiOaidTask(cache, client, applicationContext));
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else if (ManufacturerUtils.isManufacturer("Xiaomi")) {
                Context providerContext = applicationContext.getApplicationContext();
                Class<?> providerClass = null;
                Object provider;
                try {
                    // A reflective call into a system class; if the class is absent or cannot be
                    // built, provider stays null and all three ids remain null.
                    providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
                    provider = providerClass.newInstance();
                } catch (Throwable t) {
                    provider = null;
                }
                String oaid = null;
                if (provider != null) {
                    try {
                        // Each getter is tried on its own and catches Throwable, so a missing
                        // method or a linkage error affects only that id.
                        oaid = (String) providerClass.getMethod("getOAID", Context.class).invoke(provider, providerContext);
                    } catch (Throwable ignored) {
                    }
                }
                String vaid = null;
                if (provider != null) {
                    try {
                        vaid = (String) providerClass.getMethod("getVAID", Context.class).invoke(provider, providerContext);
                    } catch (Throwable ignored) {
                    }
                }
                String aaid = null;
                if (provider != null) {
                    try {
                        aaid = (String) providerClass.getMethod("getAAID", Context.class).invoke(provider, providerContext);
                    } catch (Throwable ignored) {
                    }
                }
                // Only the oaid decides msa_support; vaid and aaid are always copied into the
                // cache but stored under "vaid" and "aaid" only when non-empty.
                cache.oaid = oaid;
                if (cache.isValidOaid(oaid)) {
                    PrefsHolder.saveOaid(applicationContext, cache.oaid);
                    PrefsHolder.setMsaSupport(applicationContext, true);
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
                cache.vaid = vaid;
                if (!TextUtils.isEmpty(vaid)) {
                    SharedPreferences.Editor editor = PrefsHolder.getPrefs(applicationContext).edit();
                    editor.putString("vaid", cache.vaid);
                    editor.apply();
                }
                cache.aaid = aaid;
                if (!TextUtils.isEmpty(aaid)) {
                    SharedPreferences.Editor editor = PrefsHolder.getPrefs(applicationContext).edit();
                    editor.putString("aaid", cache.aaid);
                    editor.apply();
                }
            } else if (ManufacturerUtils.isManufacturer("OPPO")) {
                OppoOaidClient client = new OppoOaidClient(applicationContext.getApplicationContext());
                // supported starts true and is cleared when the package lookup throws or reports a
                // version code below 1 (the long version code on Android 9+).
                boolean supported = true;
                try {
                    PackageInfo packageInfo = client.context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                    if (packageInfo == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode()
                            : packageInfo.versionCode) < 1L) {
                        supported = false;
                    }
                } catch (Exception e) {
                    supported = false;
                }
                if (supported) {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new OppoOaidTask(cache, client, applicationContext));
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else if (ManufacturerUtils.isManufacturer("VIVO")) {
                Context providerContext = applicationContext.getApplicationContext();
                String supported = "0";
                try {
                    // Reads a system property through the hidden SystemProperties.get with default
                    // "0"; any reflection failure leaves "0".
                    supported = (String) Class.forName("android.os.SystemProperties")
                            .getMethod("get", String.class, String.class)
                            .invoke(null, "persist.sys.identifierid.supported", "0");
                } catch (Exception ignored) {
                }
                // Only the exact string "1" enables the provider query; anything else, null
                // included, marks msa_support false.
                if (supported.equals("1")) {
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                    String oaid = null;
                    Cursor cursor = null;
                    try {
                        cursor = providerContext.getContentResolver()
                                .query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // The id is read from the "value" column of the first row; an empty
                            // cursor leaves oaid null.
                            oaid = cursor.getString(cursor.getColumnIndex("value"));
                        }
                    } finally {
                        // The cursor is closed even when the query or read throws.
                        if (cursor != null) {
                            try {
                                ((Closeable) cursor).close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    cache.oaid = oaid;
                    if (cache.isValidOaid(oaid)) {
                        PrefsHolder.saveOaid(applicationContext, cache.oaid);
                        PrefsHolder.setMsaSupport(applicationContext, true);
                    } else {
                        PrefsHolder.setMsaSupport(applicationContext, false);
                    }
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else if (ManufacturerUtils.isManufacturer("Meizu")) {
                Context providerContext = applicationContext.getApplicationContext();
                boolean supported;
                try {
                    // Support means a content provider is registered under that authority.
                    supported = providerContext.getPackageManager()
                            .resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
                } catch (Exception e) {
                    supported = false;
                }
                if (supported) {
                    Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                    String oaid = null;
                    Cursor cursor = null;
                    try {
                        cursor = providerContext.getContentResolver()
                                .query(uri, null, null, new String[]{"oaid"}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            oaid = cursor.getString(cursor.getColumnIndex("value"));
                        }
                    } catch (Exception ignored) {
                    } finally {
                        if (cursor != null) {
                            try {
                                ((Closeable) cursor).close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    cache.oaid = oaid;
                    if (cache.isValidOaid(oaid)) {
                        PrefsHolder.saveOaid(applicationContext, cache.oaid);
                        PrefsHolder.setMsaSupport(applicationContext, true);
                    } else {
                        PrefsHolder.setMsaSupport(applicationContext, false);
                    }
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else if (ManufacturerUtils.isManufacturer("samsung")) {
                SamsungOaidClient client = new SamsungOaidClient(applicationContext.getApplicationContext());
                boolean supported = true;
                try {
                    // getPackageInfo throws for a missing package, so the null test and the catch
                    // both end in unsupported.
                    if (client.context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0) == null) {
                        supported = false;
                    }
                } catch (Exception e) {
                    supported = false;
                }
                if (supported) {
                    // Same async hand-off as the branches above.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new SamsungOaidTask(cache, client, applicationContext));
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else if (ManufacturerUtils.isManufacturer("asus")) {
                AsusOaidClient client = new AsusOaidClient(applicationContext.getApplicationContext());
                boolean supported = true;
                try {
                    // Same package-presence test as the previous branch, with a different package.
                    if (client.context.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0) == null) {
                        supported = false;
                    }
                } catch (Exception e) {
                    supported = false;
                }
                if (supported) {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new AsusOaidTask(cache, client, applicationContext));
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else if (ManufacturerUtils.isManufacturer("Lenovo")) {
                LenovoOaidClient client = new LenovoOaidClient(applicationContext.getApplicationContext());
                boolean supported = true;
                try {
                    // Same package-presence test, with its own package name.
                    if (client.context.getPackageManager().getPackageInfo("com.zui.deviceidservice", 0) == null) {
                        supported = false;
                    }
                } catch (Exception e) {
                    supported = false;
                }
                if (supported) {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new LenovoOaidTask(cache, client, applicationContext));
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else if (ManufacturerUtils.isManufacturer("nubia")) {
                Context providerContext = applicationContext.getApplicationContext();
                // Unlike most branches there is no up-front support test: a missing provider gives
                // a null client, leaves oaid null and sets msa_support false.
                Uri uri = Uri.parse("content://cn.nubia.identity/identity");
                String oaid = null;
                ContentProviderClient client = null;
                try {
                    client = providerContext.getContentResolver()
                            .acquireContentProviderClient(uri);
                    if (client != null) {
                        Bundle bundle = client.call("getOAID", null, null);
                        // The id is accepted only when the returned bundle reports code 0; a null
                        // bundle throws and is swallowed by the catch.
                        if (bundle.getInt("code", -1) == 0) {
                            oaid = bundle.getString("id");
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    if (client != null) {
                        // ContentProviderClient.close exists from Android 7.0; older releases need
                        // release.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            client.close();
                        } else {
                            client.release();
                        }
                    }
                }
                cache.oaid = oaid;
                if (cache.isValidOaid(oaid)) {
                    PrefsHolder.saveOaid(applicationContext, cache.oaid);
                    PrefsHolder.setMsaSupport(applicationContext, true);
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else if (ManufacturerUtils.isManufacturer("ZTE")) {
                ZteIdProvider client = new ZteIdProvider(applicationContext);
                boolean supported = true;
                try {
                    // Same package-presence test used for the async branches above.
                    if (client.context.getPackageManager().getPackageInfo("com.mdid.msa", 0) == null) {
                        supported = false;
                    }
                } catch (Exception e) {
                    supported = false;
                }
                if (supported) {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new OaidFetchTask(cache, client, applicationContext));
                } else {
                    PrefsHolder.setMsaSupport(applicationContext, false);
                }
            } else {
                // No known vendor matched, so msa_support is false and only the stored "oaid" can
                // be returned.
                PrefsHolder.setMsaSupport(applicationContext, false);
            }
        }
        // Reached with null when no branch ran in this process or a synchronous branch found
        // nothing; the stored value or "" is used.
        if (cache.oaid == null) {
            cache.oaid = PrefsHolder.getPrefs(context).getString("oaid", "");
        }
        return cache.oaid;
    }

    /**
     * 获取用户代理
     *
     * @param context 上下文
     * @return 用户代理
     */
    @NonNull
    public static String getUserAgent(@NonNull Context context) {
        // A cached non-empty value is returned without touching WebView.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        String originalUserAgent = "";
        // On Android 9+ a WebView data directory cannot be shared by several processes, so only
        // the main process builds the string and others read the "common_ua" value it stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ProcessUtils.isMainProcess(context)) {
                originalUserAgent = getWebViewUserAgent(context);
            } else {
                // An empty stored value is cached as "", so the next call tries again.
                userAgent = PrefsHolder.getPrefs(context).getString("common_ua", "");
                return userAgent;
            }
        } else {
            originalUserAgent = getWebViewUserAgent(context);
        }

        // Off the main thread no WebView can be created, so "" is returned and the field is left
        // unchanged, letting a later main-thread call fill it.
        if (TextUtils.isEmpty(originalUserAgent) && !isMainThread()) {
            return "";
        }

        if (TextUtils.isEmpty(originalUserAgent)) {
            try {
                // Falls back to the JVM http.agent property when no WebView string was obtained.
                originalUserAgent = System.getProperty("http.agent");
            } catch (Exception ignored) {
            }
        }

        StringBuilder sbUserAgent = new StringBuilder();
        if (!TextUtils.isEmpty(originalUserAgent)) {
            for (int i = 0, size = originalUserAgent.length(); i < size; ++i) {
                char c = originalUserAgent.charAt(i);
                if (c <= 31 || c >= 127) {
                    sbUserAgent.append(String.format("\\u%04x", (int) c));
                } else {
                    sbUserAgent.append(c);
                }
            }
        }
        // Can be "" when every source failed; an empty value is not stored and the next call
        // retries.
        userAgent = sbUserAgent.toString();

        if (context != null && !TextUtils.isEmpty(userAgent)) {
            SharedPreferences preferences = PrefsHolder.getPrefs(context);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("common_ua", userAgent);
            // commit writes synchronously, so the stored value exists once this returns.
            edit.commit();
        }

        return userAgent;
    }

    /**
     * Can return null. The static getDefaultUserAgent is skipped only on Android 8+ when
     * Build.MANUFACTURER equals the literal tested for clMe; the fallback then builds a throwaway
     * WebView, which is done only on the main thread.
     */
    public static String getWebViewUserAgent(@NonNull Context context) {
        String userAgent = null;
        boolean clMe = "ONEPLUS".equalsIgnoreCase(Build.MANUFACTURER);
        if (!clMe || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(userAgent)) {
            if (isMainThread()) {
                try {
                    WebView webview = new WebView(context);
                    userAgent = webview.getSettings().getUserAgentString();
                    // The temporary WebView is destroyed right after its settings are read, so it
                    // holds no resources afterwards.
                    webview.destroy();
                } catch (Exception e) {
                }
            }
        }
        return userAgent;
    }

    public static boolean isMainThread() {
        // True only when the calling thread is the thread that owns the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 扫描并更新多媒体文件
     */
    @Deprecated
    public static void scanMediaFile(@Nullable Context context, @Nullable Uri file) {
        // A null context does nothing; a null file sends the broadcast with no data.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(file);
        context.sendBroadcast(intent);
    }
}
