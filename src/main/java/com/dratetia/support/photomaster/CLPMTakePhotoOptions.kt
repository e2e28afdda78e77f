package com.dratetia.support.photomaster

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dratetia.support.clutils.utils.FileUtils
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * One photo request of a [CLPMPhotoFragment]: a gallery pick (CLPMActionActivity, then the picker, with
 * [Builder.pickOptions]) or camera shots (CLPMCameraActivity with [Builder.cameraOptions]), its photos compressed to at most
 * [CompressOptions.maxSize] KB when asked. The answer arrives in the fragment's onPhotoResult.
 */
class CLPMTakePhotoOptions {

    class Builder(@JvmField val fragment: CLPMPhotoFragment) {
        @JvmField
        var pickOptions: CLPMPickPhotoOptions? = null

        @JvmField
        var cameraOptions: CLPMCameraOptions? = null

        /** 0 keeps the photos as they are. */
        @JvmField
        var maxSizeKb: Int = 0

        fun pickPhoto(): CLPMPickPhotoOptions.Builder =
            CLPMPickPhotoOptions.Builder().also { it.takePhoto = this }

        fun camera(): CLPMCameraOptions.Builder = CLPMCameraOptions.Builder(this)

        fun compressOptions(): CompressOptions = CompressOptions(this)

        fun startPickPhoto() {
            val context = fragment.context ?: return
            val options = pickOptions ?: CLPMPickPhotoOptions(CLPMPickPhotoOptions.Builder().also { it.maxCount = 1 })
            fragment.pendingRequest = this
            fragment.startActivityForResult(
                Intent(context, CLPMActionActivity::class.java).putExtra("options", options),
                CLPMPhotoFragment.REQUEST_PICK_PHOTO
            )
        }

        fun startCamera() {
            val context = fragment.context ?: return
            val options = cameraOptions ?: CLPMCameraOptions(this, 1, 1)
            fragment.pendingRequest = this
            fragment.startActivityForResult(
                Intent(context, CLPMCameraActivity::class.java).putExtra("options", options).putExtra("maxSize", maxSizeKb),
                CLPMPhotoFragment.REQUEST_CAMERA
            )
        }

        /** Each photo over [maxSizeKb] is written again as a JPEG of falling quality until it fits. */
        internal fun compress(paths: MutableList<String>): MutableList<String> {
            val context = fragment.context
            if (maxSizeKb <= 0 || context == null) return paths
            return paths.mapTo(ArrayList()) { path ->
                val source = File(path)
                if (source.length() <= maxSizeKb * 1024L) return@mapTo path
                val bitmap = BitmapFactory.decodeFile(path) ?: return@mapTo path
                val out = ByteArrayOutputStream()
                var quality = 90
                do {
                    out.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                    quality -= 10
                } while (out.size() > maxSizeKb * 1024 && quality > 10)
                val target = FileUtils.cearteTempFile(context, "jpg")
                target.writeBytes(out.toByteArray())
                target.absolutePath
            }
        }
    }

    /** Compression of the request's photos; [start] then opens the camera (if prepared) or the picker. */
    class CompressOptions(@JvmField val takePhoto: Builder) {
        @JvmField
        var maxSize: Int = 0

        fun start() {
            takePhoto.maxSizeKb = maxSize
            if (takePhoto.cameraOptions != null) takePhoto.startCamera() else takePhoto.startPickPhoto()
        }
    }
}
