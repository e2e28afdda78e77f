/*
 * Produces a file holding the native library "apie" for the current device. extractLibFile returns
 * an existing copy from the app's private lib directory or the cache directory, checked in that
 * order. Otherwise it deletes stale copies, opens the APK as a zip and streams the entry for the
 * first supported ABI that has one to disk. Opening the APK and copying the entry are each tried
 * up to five times. The finished file is made readable and executable for all users.
 */
package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {
    /**
     * System.mapLibraryName adds the platform prefix and suffix, giving "libapie.so" on Android.
     */
    public static final String libraryFileName = System.mapLibraryName("apie");

    /**
     * Deletes each file in the given file's parent directory whose name the filter accepts;
     * listFiles gives null for a missing or unreadable directory, and then nothing is deleted.
     */
    public static void deleteMatching(File file, FilenameFilter filter) {
        File listFiles[] = file.getParentFile().listFiles(filter);
        if (listFiles != null) {
            for (File matchingFile : listFiles) {
                matchingFile.delete();
            }
        }
    }

    /**
     * Returns the versioned library file, copying it out of the APK when it is not present yet.
     */
    public static File extractLibFile(Context context) {
        // The fixed suffix is part of the name, so a copy left by another version fails the isFile
        // checks below and is not returned.
        String versionedName = libraryFileName + "1.0.4-SNAPSHOT";
        File file = new File(context.getDir("lib", 0), versionedName);
        if (file.isFile()) {
            return file;
        }
        File cacheFile = new File(context.getCacheDir(), versionedName);
        if (cacheFile.isFile()) {
            return cacheFile;
        }
        FilenameFilter r1 = new FilenameFilter() {
            @Override
            public boolean accept(File file, String str) {
                return str.startsWith(libraryFileName);
            }
        };
        // The filter matches any name starting with the library file name, so copies with any
        // suffix are cleared from both directories before a fresh copy is written.
        deleteMatching(file, r1);
        deleteMatching(cacheFile, r1);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        File apkFile = new File(applicationInfo.sourceDir);

        ZipFile zipFile = null;
        // Opening is retried with no pause between tries, and each IOException is dropped until
        // five tries have failed.
        for (int i = 0; i < 5 && zipFile == null; i++) {
            try {
                zipFile = new ZipFile(apkFile, ZipFile.OPEN_READ);
            } catch (IOException unused) {
            }
        }
        if (zipFile == null) {
            throw new IllegalStateException("Could not open APK file: " + apkFile.getAbsolutePath());
        }
        try {
            for (int attempt = 0; attempt < 5; attempt++) {
                ZipEntry libEntry = null;
                // Build.SUPPORTED_ABIS lists ABIs in order of preference, so the most preferred
                // ABI packaged in the APK wins.
                for (String arch : Build.SUPPORTED_ABIS) {
                    libEntry = zipFile.getEntry("lib/" + arch + "/" + libraryFileName);
                    if (libEntry != null) {
                        break;
                    }
                }
                if (libEntry == null) {
                    throw new IllegalStateException("Library " + libraryFileName + " for supported ABIs not found in APK file");
                }
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = zipFile.getInputStream(libEntry);
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int readBytes = inputStream.read(buffer);
                        if (readBytes == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, readBytes);
                    }
                } catch (IOException exception) {
                    // The partial file is removed so that a later call's isFile check cannot
                    // return a truncated library.
                    file.delete();
                    // Attempt 4 is the fifth and last try, so its failure is rethrown with the
                    // IOException as the cause.
                    if (attempt == 4) {
                        throw new IllegalStateException("Could not extract " + libraryFileName + " from APK file", exception);
                    }
                    // Retry; from the fourth attempt on the library goes to the cache directory
                    if (attempt >= 2) {
                        file = cacheFile;
                    }
                    continue;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ioExc) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ioExc2) {
                        }
                    }
                }
                // Passing false for ownerOnly grants read and execute to all users;
                // setWritable(true) keeps write permission for the owner only.
                file.setReadable(true, false);
                file.setExecutable(true, false);
                file.setWritable(true);
                break;
            }
        } finally {
            try {
                // Runs on every exit, including the IllegalStateException thrown when no ABI entry
                // exists.
                zipFile.close();
            } catch (IOException unused2) {
            }
        }
        // If all five copies fail, an exception is thrown above and no path is returned.
        return file;
    }

}
