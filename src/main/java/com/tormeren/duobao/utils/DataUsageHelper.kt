/*
 * Reads how many bytes the whole device and single app uids have sent and received over mobile
 * data and Wi-Fi, using NetworkStatsManager. Each window starts at local midnight or at the start
 * of the month, chosen by the today and month wrappers, and ends at getQueryEndMillis. Mobile
 * queries take the subscriber ID from getSubscriberId, and that ID needs READ_PHONE_STATE, which
 * requestPermission asks for and hasUsageStatsPermission checks together with the usage-stats app
 * op. Each query turns a RemoteException into -1, and the wrapped Activity is shared as Context
 * here and handed to NetworkTask through getContext.
 */
package com.tormeren.duobao.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Process
import android.os.RemoteException
import android.telephony.TelephonyManager
import android.text.format.DateUtils
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import bean.PermissionItem
import callback.PermissionCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import java.util.Calendar

/**
 * MissingPermission lint is silenced for the whole class; the subscriber-ID read instead catches
 * SecurityException and returns null.
 */
@SuppressLint("MissingPermission")
@StabilityInferred(parameters = 0)
class DataUsageHelper(context: Activity) {

    /**
     * The Activity given at construction supplies TelephonyManager and the READ_PHONE_STATE check
     * in hasUsageStatsPermission, and getContext hands it out.
     */
    private val activity = context

    /**
     * Fetched once when the helper is built; every byte-count query goes through this manager.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private val statsManager =
        context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager

    /**
     * 一段时间以来，这台设备的总移动流量消耗
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getMobileBytesSince(since: Long): Long {
        val summaryBucket: NetworkStats.Bucket
        try {
            // querySummaryForDevice returns one bucket that sums the whole device's traffic on
            // this network and subscriber from since to getQueryEndMillis. A RemoteException
            // returns -1, which callers must tell apart from a real count.
            summaryBucket = statsManager.querySummaryForDevice(
                ConnectivityManager.TYPE_MOBILE,
                getSubscriberId(ConnectivityManager.TYPE_MOBILE),
                since,
                getQueryEndMillis())
        } catch (e: RemoteException) {
            return -1
        }
        // Total is received plus sent, e.g. 30 MB down and 5 MB up gives 35 MB.
        return summaryBucket.rxBytes + summaryBucket.txBytes
    }

    /**
     * 一段时间以来这台设备消耗的总 Wi-Fi 流量
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getWifiBytesSince(since: Long): Long {
        val summaryBucket: NetworkStats.Bucket
        try {
            // Same device summary as the mobile query, but for TYPE_WIFI, passing an empty
            // subscriber string without calling getSubscriberId.
            summaryBucket = statsManager.querySummaryForDevice(
                ConnectivityManager.TYPE_WIFI,
                "",
                since,
                getQueryEndMillis())
        } catch (e: RemoteException) {
            return -1
        }
        return summaryBucket.rxBytes + summaryBucket.txBytes
    }

    /**
     * The four wrappers only choose the window start; the end always comes from getQueryEndMillis.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getMonthMobileBytes(): Long {
        return getMobileBytesSince(getMonthStartMillis())
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getMonthWifiBytes(): Long {
        return getWifiBytesSince(getMonthStartMillis())
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getTodayMobileBytes(): Long {
        return getMobileBytesSince(getTodayStartMillis())
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getTodayWifiBytes(): Long {
        return getWifiBytesSince(getTodayStartMillis())
    }

    fun getQueryEndMillis(): Long {
        // The end lies one day past the moment of the call, e.g. a call at 10:00 ends the window
        // at 10:00 tomorrow, so all usage up to the call falls inside it.
        return System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS
    }

    /**
     * NetworkTask uses this Activity for its PackageManager and to post results with
     * runOnUiThread.
     */
    fun getContext(): Activity {
        return activity
    }

    /**
     * 一段时间以来，指定 uid 的移动流量消耗
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getUidMobileBytes(since: Long, uid: Int): Long {
        val stats: NetworkStats
        try {
            // Unlike the device summary, queryDetailsForUid returns a cursor over many time
            // buckets for that one uid, which must be summed and closed.
            stats =
                statsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId(ConnectivityManager.TYPE_MOBILE),
                    since,
                    getQueryEndMillis(),
                    uid)
        } catch (e: RemoteException) {
            return -1
        }

        var fullBucket = 0L
        // One Bucket is reused and getNextBucket overwrites its fields on each step, so each
        // bucket is added before the next read, e.g. buckets of 2 MB and 1 MB give 3 MB, and no
        // buckets give 0.
        val bucket: NetworkStats.Bucket = NetworkStats.Bucket()
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket)
            val bucketTotal = bucket.rxBytes + bucket.txBytes
            fullBucket += bucketTotal
        }
        // Releases the cursor once every bucket has been read.
        stats.close()
        return fullBucket
    }

    /**
     * 一段时间以来，指定 uid 的 Wi-Fi 流量消耗
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getUidWifiBytes(since: Long, uid: Int): Long {
        val stats: NetworkStats
        try {
            // Wi-Fi counterpart of getUidMobileBytes, with an empty subscriber string instead of a
            // subscriber ID.
            stats = statsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI,
                "",
                since,
                getQueryEndMillis(),
                uid)
        } catch (e: RemoteException) {
            return -1
        }

        var fullBucket = 0L
        val bucket: NetworkStats.Bucket = NetworkStats.Bucket()
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket)
            val bucketTotal = bucket.rxBytes + bucket.txBytes
            fullBucket += bucketTotal
        }

        stats.close()
        return fullBucket
    }

    /**
     * Only TYPE_MOBILE reads TelephonyManager.subscriberId, and a SecurityException there, as when
     * READ_PHONE_STATE is missing, becomes null; any other type returns an empty string without
     * touching telephony.
     */
    fun getSubscriberId(networkType: Int): String? {
        return if (ConnectivityManager.TYPE_MOBILE == networkType) {
            val tm: TelephonyManager =
                activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                tm.subscriberId
            } catch (e: SecurityException) {
                null
            }
        } else {
            ""
        }
    }

    //得到本月第一天日期
    fun getMonthStartMillis(): Long {
        val cal = Calendar.getInstance()
        // Kotlin turns this indexed assignment into Calendar.set(year, month, date, hour, minute,
        // second) with today's date and zeros, resetting only the time of day; the next line moves
        // to day 1, e.g. 17 March 14:25:33 becomes 1 March 00:00:00.
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH], 0, 0] = 0
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        return cal.timeInMillis
    }

    fun getTodayStartMillis(): Long {
        // Resets the four time fields in the default time zone, e.g. 14:25:33.456 becomes
        // 00:00:00.000 on the same day.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    /**
     * Asks for READ_PHONE_STATE, which the usage queries need; the callback hears granted, denied
     * or denied for good ("don't ask again"), then onComplete.
     */
    fun requestPermission(activity: Activity, callback: PermissionCallback) {
        val items = listOf(PermissionItem(Manifest.permission.READ_PHONE_STATE))
        // Pending keeps only the items whose permission is not granted yet.
        val pending = items.filter {
            ContextCompat.checkSelfPermission(activity, it.permission) != PackageManager.PERMISSION_GRANTED
        }
        // With nothing pending, or when the activity is not a ComponentActivity and so has no
        // activityResultRegistry, the answer comes at once: granted with every item, or denied
        // with the pending ones.
        if (pending.isEmpty() || activity !is ComponentActivity) {
            if (pending.isEmpty()) callback.onGranted(items) else callback.onDenied(pending)
            callback.onComplete()
            return
        }
        // Nullable var so that the result lambda can unregister its own launcher; registering
        // straight on the registry is not tied to a lifecycle, so the launcher must be
        // unregistered by hand.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "data_usage_permission", ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // A permission missing from the result map counts as denied, just like a false entry.
            val denied = pending.filter { result[it.permission] != true }
            // A denied permission for which no rationale may be shown goes to the forever list,
            // e.g. a user who picked "don't ask again".
            val forever = denied.filter { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it.permission) }
            when {
                denied.isEmpty() -> callback.onGranted(items)
                // If any denial is permanent, only the forever list is reported and onDenied is
                // skipped.
                forever.isNotEmpty() -> callback.onDeniedForever(forever)
                else -> callback.onDenied(denied)
            }
            callback.onComplete()
        }
        // Only the pending permissions are requested; granted ones are not asked again.
        launcher.launch(pending.map { it.permission }.toTypedArray())
    }

    fun hasUsageStatsPermission(activity: Activity): Boolean {
        // The phone-state check uses the Activity stored in the field, while the app-op check
        // below uses the activity argument and its package name.
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false
        }

        // Checks the usage-stats app op for this process's uid; only MODE_ALLOWED counts, so
        // MODE_DEFAULT, any other mode or a null manager returns false.
        val appOps =
            activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
        return appOps?.checkOpNoThrow(
            "android:get_usage_stats",
            Process.myUid(),
            activity.packageName) == AppOpsManager.MODE_ALLOWED
    }
}
