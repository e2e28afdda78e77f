package sdk.token;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where a share's picture is kept before it is handed to WeChat or Weibo, and the WeChat scene
 * (0 chat, 1 moments) of the current picture share.
 */
public final class ShareImageUtil {
    public static final String DIR = ShareStorageUtil.getRootPath() + "/vendor/clshare/wechat/";
    public static final String PATH = DIR + "sharepic.jpg";

    public static int shareScene = 0;

    /** WeChat's limits: a card's thumbnail, a mini program's cover, a picture sent inline. */
    private static final int THUMB_BYTES = 32 * 1024;
    private static final int SMALL_PROGRAM_BYTES = 128 * 1024;
    private static final int IMAGE_BYTES = 10 * 1024 * 1024;

    private ShareImageUtil() {
    }

    /** A drawable resource as a picture to send inline. */
    public static byte[] getResourceImage(Context context, int resId) {
        return encode(BitmapFactory.decodeResource(context.getResources(), resId), 0, IMAGE_BYTES);
    }

    /** A drawable resource as a card thumbnail. */
    public static byte[] getResourceThumb(Context context, int resId) {
        return encode(BitmapFactory.decodeResource(context.getResources(), resId), 150, THUMB_BYTES);
    }

    /** A picture on the web as a card thumbnail. */
    public static byte[] getUrlThumb(Context context, String url) {
        return encode(decode(url), 150, THUMB_BYTES);
    }

    /**
     * Copies the picture file to {@link #PATH} (the file handed to WeChat) and gives it as a card
     * thumbnail; null when there is no such picture.
     */
    public static byte[] getTempImage(Context context, String path) {
        if (ShareStringUtil.saveImage(path, DIR, "sharepic.jpg") != 0) {
            return null;
        }
        return encode(BitmapFactory.decodeFile(PATH), 150, THUMB_BYTES);
    }

    /**
     * A picture from a url or a file path; re-encoded as JPEG when jpeg is set, kept within the
     * inline limit when limit is set.
     */
    public static byte[] loadImage(Context context, String source, boolean jpeg, boolean limit) {
        Bitmap bitmap = decode(source);
        if (bitmap == null) {
            return null;
        }
        return jpeg ? encode(bitmap, 0, limit ? IMAGE_BYTES : Integer.MAX_VALUE)
                : encodePng(bitmap);
    }

    /** A mini program's cover from a url, or from a drawable resource id given as text. */
    public static byte[] loadSmallProgramUrl(Context context, String source, boolean isUrl) {
        Bitmap bitmap;
        if (isUrl) {
            bitmap = decode(source);
        } else {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(source));
            } catch (NumberFormatException e) {
                bitmap = null;
            }
        }
        return encode(bitmap, 500, SMALL_PROGRAM_BYTES);
    }

    /** A mini program's cover from a file; kept within WeChat's cover limit when limit is set. */
    public static byte[] loadSmallProgramFile(Context context, String path, boolean limit) {
        return encode(path == null ? null : BitmapFactory.decodeFile(path), 500,
                limit ? SMALL_PROGRAM_BYTES : Integer.MAX_VALUE);
    }

    private static Bitmap decode(String source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        if (!source.startsWith("http")) {
            return BitmapFactory.decodeFile(source);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            ShareLogUtil.logError(e.getMessage());
            return null;
        }
    }

    /** JPEG bytes, scaled so no side passes maxSide (0: any size), at the best quality under maxBytes. */
    private static byte[] encode(Bitmap bitmap, int maxSide, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > 0 && side > maxSide) {
            float scale = (float) maxSide / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        byte[] bytes;
        int quality = 90;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxBytes && quality > 0);
        return bytes;
    }

    private static byte[] encodePng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
