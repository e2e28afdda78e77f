/*
 * Loads, converts and compresses images through three independent static methods that share no
 * state. loadAssetDrawable decodes an asset stream into a Drawable, and toBitmap renders any
 * Drawable into a Bitmap. compressToTempFile reads an image file's bounds and EXIF orientation,
 * picks a target size, decodes with power-of-two subsampling, rotates and scales, encodes JPEG at
 * quality 75 into memory, and only then writes a temp file. Exceptions that are caught are printed
 * and turned into a null result.
 */
package com.tormeren.duobao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.dratetia.support.clutils.utils.FileDeleter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.dratetia.support.clutils.utils.FileUtils;

/**
 * Image helper utility class
 * Provides image format conversion, loading and compression functions
 */
public class ImageHelper {

    /**
     * Load Drawable from assets directory
     */
    public static Drawable loadAssetDrawable(Context context, String fileName) {
        // Declared before the try so the finally block can close the stream whether or not
        // decoding succeeds.
        InputStream stream = null;
        Drawable d = null;
        try {
            stream = context.getAssets().open(fileName);
            d = Drawable.createFromStream(stream, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the asset cannot be opened or decoded.
        return d;
    }

    /**
     * Convert Drawable to Bitmap
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Hands back the bitmap the drawable already wraps rather than drawing a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Use a minimum size of 2*2
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        // Drawables with no intrinsic size, such as a ColorDrawable, report -1, so the clamp turns
        // them into a 2x2 bitmap.
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds match the canvas so the drawable fills the whole bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while allocating or drawing yields null.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Compress an image file and return the compressed temporary file
     */
    public static File compressToTempFile(Context ctx, File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            // A null or missing file returns null before any decoding or temp file creation.
            return null;
        }
        String filePath = imageFile.getAbsolutePath();
        ByteArrayInputStream bais = null;

        int rotation = 0;
        Bitmap bitmap = null;
        Bitmap cut = null;
        double targetwidth = 640;
        double targetheight = targetwidth;

        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, newOpts);
            try {
                ExifInterface exif = new ExifInterface(filePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations map to degrees; any other orientation, or
                // unreadable EXIF, leaves the rotation at 0.
                rotation = 0;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            int imageWidth = newOpts.outWidth;
            int imageHeight = newOpts.outHeight;

            // When the bounds decode cannot read the file, outWidth and outHeight are -1, so the
            // EXIF size tags are used instead, with ORIENTATION_NORMAL as the default for a
            // missing tag.
            if (imageWidth == -1 || imageHeight == -1) {
                ExifInterface exif = new ExifInterface(filePath);
                imageHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, ExifInterface.ORIENTATION_NORMAL);
                imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.ORIENTATION_NORMAL);
            }

            if (imageHeight == imageWidth) {
                // Square images are capped at 640, so 1000x1000 becomes 640x640.
                if (imageWidth > 640) {
                    targetwidth = 640;
                    targetheight = 640;
                } else {
                    targetwidth = imageWidth;
                    targetheight = imageHeight;
                }
            } else if (imageWidth > imageHeight) {
                // Landscape images keep their ratio with the height capped at 960: for 4000x3000,
                // 3000/960 = 3.125 and 4000/3.125 = 1280, giving 1280x960.
                if (imageHeight > 960) {
                    targetwidth = (int) (imageWidth / (imageHeight * 1.0f / 960));
                    targetheight = 960;
                } else {
                    targetwidth = imageWidth;
                    targetheight = imageHeight;
                }
            } else {
                // Portrait images keep their ratio with the width capped at 640: for 3000x4000,
                // 3000/640 = 4.6875 and 4000/4.6875 gives 853, so the target is 640x853.
                if (imageWidth > 640) {
                    targetheight = (int) (imageHeight / (imageWidth * 1.0f / 640));
                    targetwidth = 640;
                } else {
                    targetwidth = imageWidth;
                    targetheight = imageHeight;
                }
            }

            // Limit the target to 4.5 million pixels
            double index = targetheight * targetwidth;
            // A very wide 10000x1000 image targets 9600x960, about 9.2 million pixels, so both
            // sides shrink by sqrt(4.5M/9.216M) ≈ 0.699 to about 6708x671.
            if (index > 4500 * 1000) {
                double scale = Math.sqrt((4500 * 1000) / index);
                targetwidth = targetwidth * scale;
                targetheight = targetheight * scale;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            int scale = 1;
            // Doubles the sample size while both halved dimensions still exceed the target, so the
            // decoded bitmap stays at least as large as the target: for 4000x3000 aiming at
            // 1280x960, the scale stops at 2 and decodes about 2000x1500.
            while (imageHeight / 2 / scale > targetheight
                    && imageWidth / 2 / scale > targetwidth) {
                scale *= 2;
            }
            options.inSampleSize = scale;
            options.outHeight = (int) (targetheight * 1.1);
            options.outWidth = (int) (targetwidth * 1.1);
            // A null result from decoding makes the next call throw, and the catch below turns
            // that into null.
            cut = BitmapFactory.decodeFile(filePath, options);
            bitmap = null;
            int srcWidth = cut.getWidth();
            int srcHeight = cut.getHeight();
            Matrix matrix = new Matrix();
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            // Rotation is applied before scaling; with no rotation the result is exactly
            // targetwidth by targetheight, and the filter flag smooths the resample.
            matrix.postScale((float) targetwidth / srcWidth, (float) targetheight / srcHeight);
            bitmap = Bitmap.createBitmap(cut, 0, 0, srcWidth, srcHeight, matrix, true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoding goes into memory so the bitmaps can be freed before any file is created.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            bais = new ByteArrayInputStream(baos.toByteArray());
            baos.flush();
            baos.close();

        } catch (Exception ex) {
            // On a compression failure the caller gets null and no temp file is written
            ex.printStackTrace();
            return null;
        } finally {
            // Both bitmaps are recycled on success and failure; the isRecycled checks avoid a
            // second recycle when createBitmap returned cut itself.
            if (cut != null && !cut.isRecycled()) {
                cut.recycle();
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // The temp file is created only after the compression step above succeeded.
        File compressFile = FileUtils.cearteTempFile(ctx, "jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(compressFile);
            // Writes the buffered JPEG bytes into the new temp file.
            FileDeleter.copyStream(bais, fos);
            fos.flush();
        } catch (IOException ex) {
            return null;
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException ex) {
                    // ignored
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    // ignored
                }
            }
        }
        // The caller receives the temp file holding the compressed JPEG.
        return compressFile;
    }
}
