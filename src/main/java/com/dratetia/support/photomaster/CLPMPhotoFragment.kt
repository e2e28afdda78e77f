package com.dratetia.support.photomaster

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity

/**
 * Base of pages that take photos through [CLPMTakePhotoOptions]: the answer of the picker (the paths
 * under "photoData") or of the camera (the file it wrote) comes back, compressed when asked, as
 * [onPhotoResult]; a request closed without photos is [onCancel], an answer without paths [onError].
 */
abstract class CLPMPhotoFragment : Fragment() {

    /** The request waiting for its answer (set when the picker or camera starts). */
    internal var pendingRequest: CLPMTakePhotoOptions.Builder? = null

    abstract fun onPhotoResult(result: MutableList<String>)

    abstract fun onError(e: Throwable)

    abstract fun onCancel()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_PHOTO && requestCode != REQUEST_CAMERA) return
        val request = pendingRequest ?: return
        pendingRequest = null
        if (resultCode == CLPMCameraActivity.RESULT_ERROR) {
            onError(data?.getSerializableExtra("exception") as? Throwable ?: IllegalStateException("no photo"))
            return
        }
        if (resultCode != (if (requestCode == REQUEST_CAMERA) CLPMCameraActivity.RESULT_PHOTOS else Activity.RESULT_OK)) {
            onCancel()
            return
        }
        val paths: MutableList<String>? = data?.getStringArrayListExtra("photoData")
        if (paths.isNullOrEmpty()) onError(IllegalStateException("no photo taken")) else onPhotoResult(request.compress(paths))
    }

    companion object {
        const val REQUEST_PICK_PHOTO = 4102
        const val REQUEST_CAMERA = 4103
    }
}
