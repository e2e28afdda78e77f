/*
 * Builds names and locations for photo files in the app's cache. generateFileName gives a
 * time-based name, and getCacheFile turns a type and an optional name into a file under a
 * PhotoMaster folder, creating the needed directories first.
 */
package com.dratetia.support.photomaster.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PhotoFileUtil {

    public static String generateFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String format = simpleDateFormat.format(new Date());
        // Appends 0 to 999 unpadded, so the name has 15 to 17 digits; a random of 0.0427 appends
        // 42. Two calls within one second may give the same name.
        int random = (int) (Math.random() * 1000);
        return format + random;
    }

    public static File getCacheFile(Context context, @NonNull String type, @Nullable String fileName) {
        File cacheDir;
        // The external cache is chosen only when both storage permissions are granted and storage
        // is mounted; otherwise the internal cache directory is used.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        String child;
        File file;
        // With a name the result is cacheDir/PhotoMaster/type/name and only its parent folder is
        // created; with a null or empty name the type folder itself is created and returned.
        if (!TextUtils.isEmpty(fileName)) {
            child = File.separator + "PhotoMaster" + File.separator + type + File.separator + fileName;
            file = new File(cacheDir, child);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        } else {
            child = File.separator + "PhotoMaster" + File.separator + type;
            file = new File(cacheDir, child);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }
}
