/*
 * Handles taps on settings rows, chosen by action. 0 asks to clear the cache, 1 opens this app's
 * store page, and any other value asks to confirm logout. Both confirmations go to
 * ClearCacheClickListener, whose action 0 clears the cache and 1 logs out.
 */
package com.tormeren.duobao.ui.main.review

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.tormeren.duobao.widget.dialog.CustomDialogFragment

class ViewSettingClickListener(
    val activity: ViewSettingActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("确定要清理缓存么？")
                builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                builder.setPositiveButton("确定", ClearCacheClickListener(activity, 0))
                builder.create().show()
            }
            1 -> {
                val context: Context? = view.context
                val intent = Intent("android.intent.action.VIEW")
                val packageName = context?.packageName ?: ""
                intent.data = Uri.parse("market://details?id=" + packageName)
                // resolveActivity checks for a handler first, yet the catch still covers
                // startActivity throwing. Both paths show the same toast.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "没有找到软件市场", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "没有找到软件市场", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // The dialog is created and stored on the activity but not shown here.
                // ClearCacheClickListener shows it once logout is confirmed, and LogoutCallback
                // dismisses it. The second argument is the dialog theme.
                val dialog = ProgressDialog(view.context, 3)
                activity.progressDialog = dialog
                dialog.setMessage("正在退出...")
                // Not cancelable, so the user cannot dismiss it while the logout request is
                // running.
                activity.progressDialog?.setCancelable(false)
                val fragment = CustomDialogFragment()
                val bundle = Bundle()
                bundle.putString("content", "确定退出?")
                bundle.putFloat("contentFontSize", 18.0f)
                bundle.putString("buttonConfirmText", "确定")
                bundle.putString("buttonCancelText", "取消")
                fragment.arguments = bundle
                // Action 1 makes the confirm button start the logout rather than clear the cache.
                fragment.setPositiveButtonListener(ClearCacheClickListener(activity, 1))
                fragment.showDialog(activity.supportFragmentManager)
            }
        }
    }

}
