/*
 * Builds a crash file path under the app cache directory and creates the file right away.
 */
package app.crash2;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class CrashFileUtil {

    public static File createCrashFile(Context context, String tag) throws IOException {
        String path = getCrashDir(context);
        long time = System.currentTimeMillis();
        // Dots are stripped from the tag, so the tag x.y gives crash_xy_<millis>.dat.
        tag = tag.replace(".", "");
        path += File.separator + "crash_" + tag + "_" + time + ".dat";
        File file = new File(path);
        // The TDCaptchaCrash directory must already exist; otherwise createNewFile throws an
        // IOException, which this method passes on.
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        }
        return file;
    }

    /**
     * 获得缓存目录下的 TDCaptchaCrash 目录
     */
    public static String getCrashDir(Context context) {
        String baseDir = context.getCacheDir().getAbsolutePath();
        return baseDir + File.separator + "TDCaptchaCrash";
    }

}
