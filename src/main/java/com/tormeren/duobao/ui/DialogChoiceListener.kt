/*
 * Handles dialog clicks for three screens, chosen by which constructor was used. The browser
 * fragment's host activity and the withdraw-name activity are simply finished. For the user-info
 * screen, the tapped item picks camera or album. The camera choice goes through a permission
 * request with a callback. The album choice sends an image pick intent with request code 4097 from
 * the photo taker's fragment if it has one, otherwise from its activity.
 */
package com.tormeren.duobao.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.tormeren.duobao.ui.mine.WithdrawFillNameActivity
import com.tormeren.duobao.ui.setting.CameraPermissionCallback
import com.tormeren.duobao.ui.setting.UpdateUserInfoActivity
import com.tormeren.duobao.utils.AppUtils
import com.tormeren.duobao.utils.PhotoTaker

class DialogChoiceListener : DialogInterface.OnClickListener {

    /**
     * The type is fixed by the constructor: 0 for the browser fragment, 1 for the withdraw-name
     * activity, 2 for the user-info activity. The target holds the matching object for the cast in
     * onClick.
     */
    private val type: Int
    private val target: Any

    constructor(fragment: CommonBrowserFragment) {
        this.type = 0
        this.target = fragment
    }

    constructor(activity: WithdrawFillNameActivity) {
        this.type = 1
        this.target = activity
    }

    constructor(activity: UpdateUserInfoActivity) {
        this.type = 2
        this.target = activity
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val fragment = target as CommonBrowserFragment
                fragment.requireActivity().finish()
            }

            1 -> {
                val activity = target as WithdrawFillNameActivity
                activity.finish()
            }

            2 -> {
                // UpdateUserInfoActivity - camera or album
                val activity = target as UpdateUserInfoActivity

                // The which value is the tapped item's position: 0 is camera and 1 is album. Any
                // other position does nothing, but the dialog is still dismissed.
                when (which) {
                    0 -> {
                        // Camera
                        AppUtils.requestPermission(
                            activity, Manifest.permission.CAMERA,
                            "相机权限", CameraPermissionCallback(activity)
                        )
                    }

                    1 -> {
                        // Album
                        val photoTaker: PhotoTaker? = activity.photoTaker
                        // Without a photo taker the album choice does nothing, and the dialog is
                        // just dismissed.
                        if (photoTaker != null) {
                            try {
                                val intent = Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.INTERNAL_CONTENT_URI
                                )
                                intent.type = "vnd.android.cursor.dir/image"
                                intent.putExtra("return-data", photoTaker.returnData)

                                // Starting the pick from the fragment sends the result to the
                                // fragment's onActivityResult rather than the activity's.
                                val fragment: Fragment? = photoTaker.fragment
                                if (fragment != null) {
                                    fragment.startActivityForResult(
                                        intent,
                                        4097
                                    )
                                } else {
                                    photoTaker.activity.startActivityForResult(
                                        intent,
                                        4097
                                    )
                                }
                            } catch (e: ActivityNotFoundException) {
                                // If no app can handle the pick intent, the error is only logged,
                                // and the dialog still closes below.
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // Only the type 2 branch dismisses the dialog explicitly, and the !! requires a
                // non-null dialog.
                dialog!!.dismiss()
            }
        }
    }
}
