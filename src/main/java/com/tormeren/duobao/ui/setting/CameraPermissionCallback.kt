package com.tormeren.duobao.ui.setting

import com.tormeren.duobao.utils.AppUtils

/** Once the camera may be used, the user-info screen takes the avatar photo. */
class CameraPermissionCallback(private val activity: UpdateUserInfoActivity) : AppUtils.SettingsCallback {

    override fun onResult(granted: Boolean) {
        if (granted) activity.photoTaker?.takePhoto()
    }
}
