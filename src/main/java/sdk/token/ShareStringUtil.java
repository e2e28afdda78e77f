package sdk.token;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a share's picture into the share folder: 0 on success, -1 on failure.
 */
public final class ShareStringUtil {
    private ShareStringUtil() {
    }

    /** Copies the picture at a file path into dir/name. */
    public static int saveImage(String path, String dir, String name) {
        if (path == null) {
            return -1;
        }
        try (InputStream input = new FileInputStream(path)) {
            return write(input, dir, name);
        } catch (Exception e) {
            ShareLogUtil.logError(e.getMessage());
            return -1;
        }
    }

    /** Writes a picture given as base64 text (a data url's header is skipped) into dir/name. */
    public static int saveToFile(String content, String dir, String name) {
        if (content == null) {
            return -1;
        }
        try {
            int comma = content.indexOf(',');
            String data = content.startsWith("data:") && comma >= 0 ? content.substring(comma + 1) : content;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return write(new java.io.ByteArrayInputStream(bytes), dir, name);
        } catch (Exception e) {
            ShareLogUtil.logError(e.getMessage());
            return -1;
        }
    }

    private static int write(InputStream input, String dir, String name) throws Exception {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return -1;
        }
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return 0;
    }
}
