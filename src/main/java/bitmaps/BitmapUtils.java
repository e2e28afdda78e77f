/*
 * Redraws a bitmap to match an EXIF orientation code. The target bitmap comes from a Glide
 * BitmapPool when the pool returns one, and is created otherwise.
 */
package bitmaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public final class BitmapUtils {
    /**
     * Falls back to ARGB_8888 when getConfig returns null, so the pool lookup and createBitmap get
     * a non-null config.
     */
    public static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static Bitmap rotateImage(Bitmap bitmap, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, int exifOrientation) {
        Matrix matrix = new Matrix();
        // Codes 2 to 8 each build a flip, a rotation or both; any other code, 1 included, returns
        // the input bitmap as is.
        switch (exifOrientation) {
            case 2:
                matrix.setScale(-1.0F, 1.0F);
                break;
            case 3:
                matrix.setRotate(180.0F);
                break;
            case 4:
                matrix.setRotate(180.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 5:
                matrix.setRotate(90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 6:
                matrix.setRotate(90.0F);
                break;
            case 7:
                matrix.setRotate(-90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 8:
                matrix.setRotate(-90.0F);
                break;
            default:
                return bitmap;
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        // Mapping the source bounds through the matrix gives the output size: code 6 on a 100x50
        // bitmap maps the rect to (-50, 0, 0, 100), so the result is 50 wide and 100 tall.
        RectF rect = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        int width = Math.round(rect.width());
        int height = Math.round(rect.height());
        Bitmap.Config config = getSafeConfig(bitmap);
        Bitmap result = pool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }
        // Translating by the negated mapped left and top moves the drawing into the result's
        // bounds, a shift of 50 to the right in the example above.
        matrix.postTranslate(-rect.left, -rect.top);
        Canvas canvas = new Canvas(result);
        // Flag value 6 is FILTER_BITMAP_FLAG with DITHER_FLAG.
        Paint paint = new Paint(6);
        canvas.drawBitmap(bitmap, matrix, paint);
        return result;
    }
}
