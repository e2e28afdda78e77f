/*
 * Re-encodes an image file as JPEG at quality 60 into a given output file. It reads the source's
 * bounds, decodes it with a sample size from BitmapSampler, rotates it by its EXIF orientation
 * when the source is a JPEG, then writes the encoded bytes. The constructor must run first, since
 * it loads the EXIF data and sets the paths that compress uses.
 */
package compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageCompressor {

    public String sourcePath;
    public ExifInterface exif;
    public File output;

    public ImageCompressor(String path, File out) throws IOException {
        String ext = "";
        boolean isIMG = false;
        List<String> defaultPaths = CompressDefaults.defaultPaths;

        if (!TextUtils.isEmpty(path) && path.lastIndexOf(".") >= 0) {
            // Only an extension containing jpg or jpeg loads EXIF; for example photo.JPG lowers to
            // .jpg and qualifies, while .png leaves exif null and skips rotation.
            isIMG = ((ext = path.substring(path.lastIndexOf(".")).toLowerCase()).contains("jpg") || ext.contains("jpeg"));
        }
        if (isIMG) {
            exif = new ExifInterface(path);
        }
        output = out;
        sourcePath = path;
    }

    public File compress() throws IOException {
        //判断目录是否存在，不存在则新建
        if (!output.getParentFile().exists()) {
            output.getParentFile().mkdirs();
        }
        String filePath = sourcePath;//这里是图片的地址
        int be = 1;//be=1表示不缩放(以图片实际大小为基准)
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//该参数如果为true则不创建Bitmap
        newOpts.inSampleSize = be;
        BitmapFactory.decodeFile(filePath, newOpts);
        //重新读入图片
        BitmapFactory.Options retryOpts = BitmapSampler.sampleOptions(newOpts.outWidth, newOpts.outHeight);

        // A null bitmap, e.g. from a non-image or a missing file, becomes an IOException before
        // anything is written.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, retryOpts);
        if (bitmap == null) {
            throw new IOException("Unable to decode image: " + filePath);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (exif != null) {

            int orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            int angle = 0;
            // Orientations other than the three plain rotations, such as mirrored ones, keep angle
            // 0, so the bitmap is copied unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

            matrix.postRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // 压缩为质量 60 的 jpeg 格式
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        // The bitmap is recycled once its bytes are in the buffer; the file is then written from
        // that buffer.
        bitmap.recycle();
        FileOutputStream fos = new FileOutputStream(output);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        baos.close();

        return output;
    }

}
