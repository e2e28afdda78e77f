/*
 * Handles the positive button of the settings confirmation dialogs. Action 0 shows a new progress
 * dialog and starts ClearCacheThread with it. Any other action logs out, with the result going to
 * LogoutCallback.
 */
package com.tormeren.duobao.ui.main.review

import android.app.ProgressDialog
import android.content.DialogInterface
import app.api.PassportApi
import service.ServiceLocator

class ClearCacheClickListener(

    val activity: ViewSettingActivity,

    val action: Int

) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {

        when (action) {

            0 -> {

                val dialog = ProgressDialog(activity)
                dialog.setMessage("正在清空")
                dialog.show()
                ClearCacheThread(activity, dialog).start()

            }

            else -> {

                // progressDialog is created by ViewSettingClickListener before the logout
                // confirmation opens. If it is null, nothing is shown, but the logout call is
                // still enqueued.
                activity.progressDialog?.show()
                ServiceLocator.create(PassportApi::class.java).logout().enqueue(LogoutCallback(activity))

            }

        }

    }



}
