/*
 * Decides between the installed QQ app and a QQ web dialog for a share. onPause, onResume and
 * onResult all read isQqSupported only to run its getter. The getter looks up the QQ package and
 * compares its version with compareVersion. When QQ is missing or older than 4.1, it posts a
 * ShareRunnable in mode 1 to the main thread. onResult stores the share data before that read,
 * because the runnable reads it back through data.
 */
package app.share.handler

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.dratetia.clshare.api.ShareConfig
import com.dratetia.clshare.api.ShareListener
import app.share.ShareData
import sdk.token.ShareStorageUtil
import java.util.Objects

open class QqShareHandler(
    activity: Activity,
    listener: ShareListener,
    config: ShareConfig,
    requestCode: Int
) : ShareHelper(activity, listener, config, requestCode, activity.applicationContext) {

    /**
     * Reads the property only to run its getter; the Boolean result is dropped.
     */
    override fun onPause() {
        isQqSupported
    }

    override fun onResume() {
        isQqSupported
    }

    /**
     * The data must be set before the getter runs, because the runnable it posts reads owner.data
     * later on the main thread.
     */
    override fun onResult(data: ShareData) {
        this.data = data
        isQqSupported
    }

    /** The data of the share in progress, which the mode-1 runnable hands to the QQ web dialog. */
    var data: ShareData? = null

    val isQqSupported: Boolean
        get() {
            var isQQInstalled = false
            val pm = context.packageManager
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // leaves isQQInstalled false.
                val packageInfo = pm.getPackageInfo("com.tencent.mobileqq", 0)
                // A null versionName gives -1 from compareVersion and so counts as too old; "4.1"
                // itself gives 0 and counts as installed.
                val flag = compareVersion(packageInfo.versionName, "4.1") >= 0
                if (flag) {
                    isQQInstalled = true
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            if (isQQInstalled) {
                // the QQ app itself is not called from here, so this always fails
                Objects.requireNonNull(callback)
                throw NullPointerException()
            } else {
                // Posted rather than run here, so the web dialog opens on the main thread after
                // the getter has returned.
                Handler(Looper.getMainLooper()).post(
                    ShareRunnable(
                        this,
                        1
                    )
                )
            }
            return false
        }

    companion object {
        /**
         * Built once, when the companion object is first used, from the storage path plus a fixed
         * subdirectory.
         */
        @JvmField
        val cachePath: String = ShareStorageUtil.getStoragePath().toString() + "/acme/clshare/qq/"

        @JvmStatic
        fun compareVersion(version1: String?, @Suppress("SameParameterValue") version2: String): Int {
            // A null version sorts below every other version.
            if (version1 == null) {
                return -1
            }
            // Trailing empty parts are dropped, so "4.1." splits the same way as "4.1".
            val v1: Array<String?> = version1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val v2: Array<String> = version2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var idx = 0
            var version1Value: Int
            var version2Value: Int
            return try {
                // set index to first non-equal ordinal or length of shortest version string
                while (idx < v1.size && idx < v2.size) {
                    // Example: "4.0.9" against "4.1" finds 4 equal to 4, then 0 below 1, and
                    // returns -1 without reading the third part.
                    version1Value = v1[idx]!!.toInt()
                    version2Value = v2[idx].toInt()
                    if (version1Value < version2Value) {
                        return -1
                    } else if (version1Value > version2Value) {
                        return 1
                    }
                    idx++
                }
                // all shared parts are equal: the longer version is the greater one
                if (v1.size > idx) 1 else if (v2.size > idx) -1 else 0
            } catch (e: NumberFormatException) {
                // A non-numeric part, as in "4.1beta", falls back to character order of the whole
                // strings, so the sign only says which string sorts first.
                version1.compareTo(version2)
            }
        }
    }
}
