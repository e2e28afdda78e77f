/*
 * Camera picture callback that picks a new cache file in a camera folder for each shot. It passes
 * the JPEG bytes, that path and the camera to PhotoSaveTask on AsyncTask's shared thread pool,
 * which keeps decoding and file writing off the callback's thread.
 */
package photo.camera;

import android.hardware.Camera;
import android.os.AsyncTask;

import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;
import com.dratetia.support.photomaster.util.PhotoFileUtil;

import java.io.File;

public final class PictureSaveCallback implements Camera.PictureCallback {
    public final CLPMCameraActivity activity;

    @Override
    public final void onPictureTaken(final byte[] array, final Camera camera) {
        CLPMCameraActivity clpmCameraActivity = this.activity;

        // The extension expression yields plain jpg, so each file name ends in .jpg.
        File cacheFile = PhotoFileUtil.getCacheFile(clpmCameraActivity, "camera",
                                            PhotoFileUtil.generateFileName() + "." +
                                            "jpg".replaceAll("\\.", ""));
        // The folder must exist before the task writes, since FileOutputStream fails when the
        // parent directory is missing.
        if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }
        final String absolutePath = cacheFile.getAbsolutePath();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                new PhotoSaveTask(clpmCameraActivity, array, absolutePath, camera));
    }

    public PictureSaveCallback(final CLPMCameraActivity activity) {
        this.activity = activity;
    }
}
