/*
 * Background job that turns the camera's JPEG bytes into the saved photo file and hands the result
 * to the UI. It decodes the picture, cuts out either the part matching the preview's aspect ratio
 * or, in crop mode, the on-screen frame, rotates it 90 degrees and writes it as JPEG to path. On
 * success ShowPhotoRunnable is posted with the path and the final bitmap.
 */
package photo.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;

import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

import app.math.MathUtils;
import compress.BitmapSampler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public final class PhotoSaveTask implements Runnable {
    public final CLPMCameraActivity activity;
    public final byte[] data;
    public final String path;
    public final Camera camera;

    @Override
    public final void run() {
        final CLPMCameraActivity activity = this.activity;
        final byte[] data = this.data;
        final String path = this.path;
        final Camera camera = this.camera;
        FileOutputStream outputStream = null;
        Bitmap bitmap = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // Downsampling applies only with a compression config outside crop mode; every other
            // case decodes the bytes at full size.
            if (activity.compressConfig != null && !activity.cropMode) {
                bitmap = BitmapSampler.decodeSampledBitmap(data);
            } else {
                final BitmapFactory.Options inJustDecodeBounds = new BitmapFactory.Options();
                inJustDecodeBounds.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, inJustDecodeBounds);
            }
            // fit the preview's aspect ratio into the picture, centered
            final float ratioByHeight = activity.previewWidth / (float)bitmap.getHeight();
            final float ratioByWidth = activity.previewHeight / (float)bitmap.getWidth();
            float offsetX = 0.0f;
            float offsetY;
            float cropWidth;
            float cropHeight;
            // The preview's width runs along the picture's height because of the later 90-degree
            // turn. E.g. a 4000x3000 picture and a 1080x1920 preview give 0.36 < 0.48, so the else
            // branch keeps width 4000, cropHeight = 1080/1920*4000 = 2250 and offsetY =
            // (3000-2250)/2 = 375.
            if (ratioByHeight >= ratioByWidth) {
                cropWidth = (float)activity.previewHeight / activity.previewWidth * bitmap.getHeight();
                cropHeight = bitmap.getHeight();
                offsetX = (bitmap.getWidth() - cropWidth) / 2.0f;
                offsetY = 0.0f;
            }
            else {
                cropWidth = bitmap.getWidth();
                cropHeight = (float)activity.previewWidth / activity.previewHeight * bitmap.getWidth();
                offsetY = (bitmap.getHeight() - cropHeight) / 2.0f;
            }
            Bitmap croppedBitmap;
            if (!activity.cropMode) {
                // Cuts equal margins on both sides; in the example above that is 4000 by 3000 -
                // 2*375 = 2250 rows starting at y 375.
                croppedBitmap = Bitmap.createBitmap(bitmap, Math.round(offsetX), Math.round(offsetY),
                                             Math.round(bitmap.getWidth() - offsetX * 2.0f),
                                             Math.round(bitmap.getHeight() - offsetY * 2.0f));
            }
            else {
                // the frame is in portrait preview coordinates, the picture is still landscape
                final Rect rect = activity.frameRect;
                // The frame's top maps to picture x and its height to the crop width, both scaled
                // by cropWidth/previewHeight; e.g. top 480 in a 1920-high preview with cropWidth
                // 4000 gives x = 1000.
                final int x = (int)((float)rect.top / activity.previewHeight * cropWidth);
                // y comes from the gap between the frame's right edge and the preview's right
                // side, since after the turn the picture's y axis runs opposite to the preview's
                // x.
                final int y = (int)MathUtils.scaleValue(activity.previewWidth - rect.right, activity.previewWidth, cropHeight, offsetY);
                final int width = (int)((float)rect.height() / activity.previewHeight * cropWidth);
                final int height = (int)((float)activity.frameRect.width() / activity.previewWidth * cropHeight);
                croppedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
            }
            final Matrix matrix = new Matrix();
            // Turns the landscape picture upright; if the rotated copy runs out of memory, the
            // unrotated crop is saved instead.
            matrix.postRotate(90.0f);
            Bitmap bm = null;
            try {
                bm = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(),
                                         matrix, true);
            }
            catch (OutOfMemoryError ex) {
                bm = null;
            }
            if (bm == null) {
                bm = croppedBitmap;
            }
            // The crop is recycled only when it is not the bitmap being saved, which happens after
            // the out-of-memory fallback.
            if (croppedBitmap != bm) {
                croppedBitmap.recycle();
            }
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 60 with a compression config, otherwise 100.
            bm.compress(Bitmap.CompressFormat.JPEG, (activity.compressConfig != null) ? 60 : 100,
                        byteArrayOutputStream);
            // The JPEG is encoded in memory first and then written to the file in one call.
            outputStream = new FileOutputStream(path);
            outputStream.write(byteArrayOutputStream.toByteArray());
            outputStream.flush();
            outputStream.close();
            byteArrayOutputStream.close();
            bitmap.recycle();
            // The hand-off goes through the preview layout so it runs on the UI thread, where the
            // saved bitmap is shown.
            activity.previewLayout.post(new ShowPhotoRunnable(activity, path, bm, camera));
        }
        catch (Exception ignore) {
            // On failure the photo screen is not shown for this capture: the spinner closes and
            // the preview and the capture button come back for another try.
            activity.currentPhotoPath = null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    activity.captureButton.setEnabled(true);
                    // Taking a picture stopped the preview, so it is started again for the next
                    // try.
                    camera.startPreview();
                }
            });
        }
        finally {
            // These closes release the streams when an exception skipped the explicit ones;
            // closing a file stream a second time has no effect.
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (Exception ignore) {}
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public PhotoSaveTask(final CLPMCameraActivity activity, final byte[] data, final String path, final Camera camera) {
        this.activity = activity;
        this.data = data;
        this.path = path;
        this.camera = camera;
    }
}
