/*
 * Routes clicks from the share dialog's buttons by an action id fixed at construction. Ids 1 to 4
 * record the chosen share type in the dialog, id 0 closes it, and any other id runs the share for
 * the type currently stored on the dialog. Types 1 to 3 first render shareUrl as a 1500 by 1500 QR
 * image and save it, then send it to WeChat, to the WeChat moments screen, or to the gallery. Type
 * 4 copies the link to the clipboard.
 */
package com.tormeren.duobao.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import app.toast.ToastUtils
import com.tormeren.duobao.common.share.ShareImageHelper
import com.dratetia.support.clutils.utils.ActivityUtils
import java.io.File
import java.io.FileNotFoundException

class ShareDialogClickListener(val dialog: ShareFriendsDialog, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                dialog.dismissAllowingStateLoss()
            }
            1 -> {
                // Each of the ids 1 to 4 passes its own value as the share type, so the share
                // action later reads it back from dialog.shareType.
                dialog.selectShareType(1)
            }
            2 -> {
                dialog.selectShareType(2)
            }
            3 -> {
                dialog.selectShareType(3)
            }
            4 -> {
                dialog.selectShareType(4)
            }
            else -> {
                val shareFriendsDialog = dialog
                if (shareFriendsDialog.shareType != 4 && ActivityUtils.isFragmentAlive(shareFriendsDialog)) {
                    return
                }
                // Share types outside 1 to 4 fall through both branches and do nothing.
                val shareType = dialog.shareType
                if (shareType != 4) {
                    when (shareType) {
                        1 -> {
                            val shareImageHelper = ShareImageHelper
                            val createQrCode = shareImageHelper.createQrCode(1500, 1500, dialog.shareUrl)
                            // Nothing is shared when saving the QR image fails; the same check
                            // guards types 2 and 3.
                            if (shareImageHelper.saveShareImage(createQrCode)) {
                                shareImageHelper.shareToWeChat(dialog.requireActivity(), shareImageHelper.SHARE_FILE)
                            }
                        }
                        2 -> {
                            val shareImageHelper2 = ShareImageHelper
                            val createQrCode2 = shareImageHelper2.createQrCode(1500, 1500, dialog.shareUrl)
                            if (shareImageHelper2.saveShareImage(createQrCode2)) {
                                val activity = dialog.requireActivity()
                                val shareFilePath = shareImageHelper2.SHARE_FILE
                                // Any exception thrown while building or starting the moments
                                // intent is caught and dropped without a message.
                                try {
                                    if (shareImageHelper2.isPackageInstalled("com.tencent.mm")) {
                                        // Share the saved image to the WeChat moments screen
                                        val intent = Intent()
                                        intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
                                        intent.action = "android.intent.action.SEND"
                                        intent.type = "image/*"
                                        val file = File(shareFilePath)
                                        // When the saved file is missing, the intent still goes
                                        // out, just without an image stream.
                                        if (file.isFile && file.exists()) {
                                            // From API 24 a file URI handed to another app raises
                                            // FileUriExposedException, so a content URI from the
                                            // app's FileProvider is used; its authority must match
                                            // the provider declared in the manifest.
                                            val uriForFile: Uri = if (Build.VERSION.SDK_INT >= 24) {
                                                FileProvider.getUriForFile(activity, activity.packageName + ".clshare.fileprovider", file)
                                            } else {
                                                Uri.fromFile(file)
                                            }
                                            intent.putExtra("android.intent.extra.STREAM", uriForFile)
                                        }
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        activity.startActivity(Intent.createChooser(intent, "Share"))
                                    } else {
                                        // Without the WeChat package installed, only a toast
                                        // asking to install it is shown.
                                        ToastUtils.show(activity, "请安装微信")
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        3 -> {
                            val shareImageHelper3 = ShareImageHelper
                            val createQrCode3 = shareImageHelper3.createQrCode(1500, 1500, dialog.shareUrl)
                            if (shareImageHelper3.saveShareImage(createQrCode3)) {
                                val requireContext = dialog.requireContext()
                                val shareFilePath = shareImageHelper3.SHARE_FILE
                                // A blank saved path stops the gallery save before any file
                                // access.
                                if (shareFilePath.isBlank()) {
                                    return
                                }
                                val file = File(shareFilePath)
                                try {
                                    // A FileNotFoundException here is only logged; the media scan
                                    // and the saved toast still run.
                                    MediaStore.Images.Media.insertImage(requireContext.contentResolver, file.absolutePath, "sharepic" + System.currentTimeMillis() + ".jpg", null as String?)
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                                val strArr = arrayOf(file.absolutePath)
                                // The scan makes the file visible to gallery apps; no completion
                                // listener is used.
                                MediaScannerConnection.scanFile(requireContext, strArr, null, null as MediaScannerConnection.OnScanCompletedListener?)
                                Toast.makeText(requireContext, "已保存", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                } else {
                    // Type 4 copies shareUrl as plain text to the clipboard, confirms with a toast
                    // and closes the dialog.
                    val activity = dialog.activity
                    (activity?.getSystemService("clipboard") as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Label", dialog.shareUrl))
                    Toast.makeText(dialog.requireContext(), "已成功黏贴", Toast.LENGTH_SHORT).show()
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
