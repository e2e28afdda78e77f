/*
 * Chooses a BitmapFactory sample size from an image's dimensions, using the ratio of short to long
 * side and the length of the long side. Byte arrays are decoded in two passes: a bounds-only pass
 * that reads width and height, then a full decode with the chosen options.
 */
package compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BitmapSampler {

    public static BitmapFactory.Options sampleOptions(int srcWidth, int srcHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Odd sides round up to even before the ratio and long side are taken, e.g. 1079 becomes
        // 1080.
        if ((srcWidth % 2) == 1) {
            srcWidth += 1;
        }
        if ((srcHeight % 2) == 1) {
            srcHeight += 1;
        }
        final int height = Math.max(srcWidth, srcHeight);
        final int width = Math.min(srcWidth, srcHeight);

        final float scale = ((float) width / height);

        // Example: 3000x4000 gives ratio 0.75 and long side 4000, so 2; 1080x1920 gives exactly
        // 0.5625, falling to the next branch where 1920 / 1280 = 1; 1080x2400 gives 0.45 and
        // ceil(2400 / (1280 / 0.45)) = 1.
        if (scale <= 1 && scale > 0.5625) {
            if (height < 1664) {
                options.inSampleSize = 1;
            } else if (height >= 1664 && height < 4990) {
                options.inSampleSize = 2;
            } else if (height > 4990 && height < 10240) {
                options.inSampleSize = 4;
            } else {
                int multiple = height / 1280 == 0 ? 1 : height / 1280;
                options.inSampleSize = multiple;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            options.inSampleSize = height / 1280 == 0 ? 1 : height / 1280;
        } else {
            int multiple =
                (int) Math.ceil(height / (1280.0 / scale));
            options.inSampleSize = multiple;
        }
        return options;
    }

    public static Bitmap decodeSampledBitmap(byte[] data) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        return BitmapFactory.decodeByteArray(data, 0, data.length,
            sampleOptions(options.outWidth, options.outHeight));
    }
}
