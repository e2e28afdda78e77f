package com.tormeren.duobao.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.permission.PermissionState
import com.dratetia.support.clutils.utils.DeviceUtils
import listeners.PermissionListener

/**
 * Asks for one runtime permission: a held permission answers true at once; otherwise the activity
 * asks (request code 1001) and PermissionHelper.onRequestPermissionsResult answers through the
 * [PermissionRequestListener] left in PermissionState (with the retry and settings dialogs).
 */
object AppUtils {

    interface SettingsCallback {
        fun onResult(granted: Boolean)
    }

    /** What the 1001 result needs: whom to ask again, under which name, and whom to answer. */
    class PermissionRequestListener(
        @JvmField val context: Context,
        @JvmField val permission: String,
        @JvmField val permissionName: String,
        @JvmField val callback: SettingsCallback
    ) : PermissionListener

    @JvmStatic
    fun requestPermission(context: Context?, permission: String, permissionName: String, callback: SettingsCallback) {
        if (context == null) return
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true)
            return
        }
        if (context !is Activity) {
            callback.onResult(false)
            return
        }
        PermissionState.getInstance().listener = PermissionRequestListener(context, permission, permissionName, callback)
        ActivityCompat.requestPermissions(context, arrayOf(permission), 1001)
    }

    @JvmStatic
    fun getAppName(context: Context): String = DeviceUtils.getAppName(context)
}
