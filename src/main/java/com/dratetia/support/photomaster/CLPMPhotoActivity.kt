package com.dratetia.support.photomaster

import android.content.Intent
import com.dratetia.libraries.clui.NoStatusBarActivity
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity

/**
 * Base of screens that ask the photo picker for photos: the picker's answer (the paths under
 * "photoData") comes back as [onPhotoResult]; a picker closed without photos is [onCancel], and a
 * picker answer without paths, or its error (RESULT_ERROR with the "exception"), is [onError].
 */
abstract class CLPMPhotoActivity : NoStatusBarActivity() {

    abstract fun onPhotoResult(result: MutableList<String>)

    abstract fun onError(e: Throwable)

    abstract fun onCancel()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_PHOTO) return
        if (resultCode == CLPMCameraActivity.RESULT_ERROR) {
            onError(data?.getSerializableExtra("exception") as? Throwable ?: IllegalStateException("no photo picked"))
            return
        }
        if (resultCode != RESULT_OK) {
            onCancel()
            return
        }
        val paths = data?.getStringArrayListExtra("photoData")
        if (paths.isNullOrEmpty()) onError(IllegalStateException("no photo picked")) else onPhotoResult(paths)
    }

    companion object {
        const val REQUEST_PICK_PHOTO = 4102
    }
}
