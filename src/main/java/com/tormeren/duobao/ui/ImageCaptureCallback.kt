/*
 * Runs after a permission or settings check that comes before taking a photo. If it was granted,
 * it creates a temporary JPEG file, stores it on the bridge as photoFile and launches the system
 * camera to write into that file. If it was denied, or no file or external storage is available,
 * it resets the bridge's file chooser instead.
 */
package com.tormeren.duobao.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.dratetia.support.clutils.utils.FileUtils
import app.toast.ToastUtils
import com.tormeren.duobao.utils.AppUtils

class ImageCaptureCallback(
    private val dialogHolder: BrowserWebViewBridge,
    private val altRequestCode: Boolean
) : AppUtils.SettingsCallback {

    override fun onResult(granted: Boolean) {
        val choiceDialog = dialogHolder
        val altRequest = altRequestCode
        if (granted) {
            val sdCardExist = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            val imageFile = FileUtils.cearteTempFile(choiceDialog.fragment.requireContext(), "jpg")
            // Both conditions must hold. A file that was created is still refused when external
            // storage is not mounted, and then the user is told no storage device was found.
            if (imageFile != null && sdCardExist) {
                choiceDialog.photoFile = imageFile
                // The result arrives under request code 4 when altRequestCode is set and 3
                // otherwise, so the fragment's result handling can tell the two callers apart.
                val requestCode = if (altRequest) 4 else 3
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                val context = choiceDialog.fragment.requireContext()
                val uriForFile: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        context,
                        context.packageName + ".compat.rootFileProvider",
                        imageFile
                    )
                } else {
                    Uri.fromFile(imageFile)
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
                choiceDialog.fragment.startActivityForResult(intent, requestCode)
            } else {
                choiceDialog.resetFileChooser()
                ToastUtils.show(choiceDialog.fragment.requireContext(), "对不起没有找到存储设备")
            }
        } else {
            choiceDialog.resetFileChooser()
        }
    }
}
