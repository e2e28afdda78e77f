package com.tormeren.duobao.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo (camera, request 4097) or crops a picked one (request 4098) for its activity; the
 * activity's onActivityResult saves the returned bitmap through [getFile]/[saveBitmap] and hands
 * the file to [callback].
 */
class PhotoTaker(val activity: Activity) {

    interface PhotoCallback {
        fun onPhotoTaken(imagePath: String, imageUri: Uri?): Boolean
    }

    var callback: PhotoCallback? = null

    /** Set when the requests should go out (and come back) through a fragment. */
    var fragment: Fragment? = null

    /** Whether the picker and the cropper return the bitmap itself ("data"). */
    var returnData: Boolean = true

    val directory: File = File(activity.cacheDir, "photo")
    val tempName = "tmp_photo.jpg"
    val cropName = "crop_photo.jpg"

    fun getFile(dir: File, name: String): File {
        if (!dir.exists()) dir.mkdirs()
        return File(dir, name)
    }

    /** Writes the bitmap as JPEG; false when there is none or writing fails. */
    fun saveBitmap(bitmap: Bitmap?, file: File): Boolean {
        if (bitmap == null) return false
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        }
    }

    fun takePhoto() {
        start(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 4097)
    }

    /** Square crop of the picked image, returned as the "data" bitmap. */
    fun cropImage(uri: Uri) {
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(uri, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra("crop", "true")
            .putExtra("aspectX", 1)
            .putExtra("aspectY", 1)
            .putExtra("outputX", 300)
            .putExtra("outputY", 300)
            .putExtra("return-data", returnData)
        start(intent, 4098)
    }

    private fun start(intent: Intent, requestCode: Int) {
        try {
            val fragment = fragment
            if (fragment != null) fragment.startActivityForResult(intent, requestCode)
            else activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
