/*
 * Reads the device's SIM operator and its active connection through the Android telephony and
 * connectivity services, and reduces them to simple codes and labels. getCarrierInfo turns a
 * combined numeric operator code into a two-element {code, label} array. getNetworkTypeName and
 * getNetworkType classify the active network. isNetworkUnavailable and isWifiConnected give yes/no
 * answers built on the same connectivity query. Most failures inside the queries are caught and
 * replaced by a default value, and the class keeps no state.
 */
package com.dratetia.support.clutils.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public final class NetworkUtils {

    /**
     * Returns a new two-element array: index 0 is "1", "2" or "3" and index 1 a label. It keeps
     * the defaults "0" and "unknow" when context is null or the operator code matches none of the
     * three groups.
     */
    public static String[] getCarrierInfo(Context context) {
        String[] info = {"0", "unknow"};
        if (context == null) {
            return info;
        }
        int netCode = 0;
        int optSim;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // With phone-state permission, the SIM operator string is parsed as an integer. A
                // null manager gives 0, and an empty or non-numeric string throws inside the try
                // and leaves netCode at 0, which falls through to the defaults.
                netCode = tm != null ? Integer.valueOf(tm.getSimOperator()) : 0;
            } catch (Exception ignored) {
            }
        } else {
            // Without that permission, the code is rebuilt from the configuration's country and
            // network codes. For example, mcc 460 and mnc 1 give 460 * 100 + 1 = 46001, which
            // lands in the second group and yields code "2".
            optSim = context.getResources().getConfiguration().mcc * 100;
            netCode = optSim + context.getResources().getConfiguration().mnc;
        }

        // Each branch maps a fixed set of combined codes to one code and label; any other value,
        // including 0, keeps the defaults.
        if (netCode == 46000 || netCode == 46002 || netCode == 46004 || netCode == 46007 || netCode == 46008 || netCode == 46020) {
            info[0] = "1";
            info[1] = "移动";
        } else if (netCode == 46001 || netCode == 46006 || netCode == 46009) {
            info[0] = "2";
            info[1] = "联通";
        } else if (netCode == 46003 || netCode == 46005 || netCode == 46011) {
            info[0] = "3";
            info[1] = "电信";
        }
        return info;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkTypeName(Context context) {
        String strNetworkType = "Other";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                int networkType = networkInfo.getType();
                if (ConnectivityManager.TYPE_WIFI == networkType) {
                    strNetworkType = "WiFi";
                } else if (ConnectivityManager.TYPE_MOBILE == networkType) {
                    // The mobile subtype picks the generation; any subtype not listed here reaches
                    // default and keeps "Other".
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            strNetworkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            strNetworkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            strNetworkType = "4G";
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return strNetworkType;
    }

    @SuppressLint("MissingPermission")
    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                int networkType = networkInfo.getType();
                if (ConnectivityManager.TYPE_WIFI == networkType) {
                    return NetworkType.WIFI;
                } else if (ConnectivityManager.TYPE_MOBILE == networkType) {
                    return NetworkType.MOBILE;
                }
                return NetworkType.OTHER;
            } else {
                return NetworkType.NONE;
            }
        } catch (Exception ignored) {
        }
        return NetworkType.NONE;
    }

    /**
     * Returns true only when the connectivity query succeeds and finds no network that is
     * connected or connecting. A null context, or an exception thrown inside the try, leaves
     * available at true, so the result is false.
     */
    public static boolean isNetworkUnavailable(Context context) {
        boolean available = true;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                available = networkInfo != null && networkInfo.isConnectedOrConnecting();
            } catch (Exception ignored) {
                available = true;
            }
        }

        return !available;
    }

    public static boolean isWifiConnected(Context context) {
        // Relies on getNetworkType, so any failure there counts as not connected to Wi-Fi.
        return NetworkType.WIFI.equals(getNetworkType(context));
    }

    /**
     * Coarse categories returned by getNetworkType; NONE is returned both for no connection and
     * for a failed query.
     */
    public enum NetworkType {
        WIFI,
        MOBILE,
        OTHER,
        NONE
    }
}
