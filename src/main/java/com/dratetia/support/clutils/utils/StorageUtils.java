/*
 * Picks directories for cached files and pictures. It prefers app-specific external storage while
 * it is mounted, and falls back to the internal cache directory when storage is unmounted or the
 * external call returns null.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class StorageUtils {
    public StorageUtils() {
    }

    public static File getCacheDirectory(Context context) {
        File chacheRoot = null;
        String externalStorageState = Environment.getExternalStorageState();
        boolean isSdcardEnable = externalStorageState.equals(Environment.MEDIA_MOUNTED);
        if (isSdcardEnable) {
            chacheRoot = context.getExternalCacheDir();
        }
        if (chacheRoot == null) {
            chacheRoot = context.getCacheDir();
        }
        return chacheRoot;
    }

    public static File getPicturesDirectory(Context context) {
        File chacheRoot = null;
        String externalStorageState = Environment.getExternalStorageState();
        boolean isSdcardEnable = externalStorageState.equals(Environment.MEDIA_MOUNTED);
        if (isSdcardEnable) {
            chacheRoot = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // The fallback is the internal cache directory, not a pictures folder, so pictures stored
        // there can be cleared by the system like any other cache.
        if (chacheRoot == null) {
            chacheRoot = context.getCacheDir();
        }
        return chacheRoot;
    }
}
