/*
 * Extracts zip archives into a folder while refusing entries that would land outside it. It also
 * names temporary cache files and deletes files or folder trees. unzip canonicalizes the target
 * once, then checks each entry's canonical path against it before writing anything for that entry.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具类
 */
public final class FileUtils {

    public static void unzip(@NonNull File zipFile, @NonNull File targetDir) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(zipFile);
        if (!targetDir.exists() || !targetDir.isDirectory()) {
            targetDir.mkdirs();
        }
        String targetDirPath = targetDir.getCanonicalPath();
        try (ZipInputStream zipInputStream = new ZipInputStream(fileInputStream)) {
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File targetFile = new File(targetDir, zipEntry.getName());
                // An entry such as ../x resolves outside the target and throws, which aborts
                // extraction. Entries written before it remain on disk.
                if (!isInsideDir(targetFile, targetDirPath)) {
                    throw new IOException("Zip entry is outside of the target dir: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    if (!targetFile.isDirectory()) {
                        targetFile.mkdirs();
                    }
                    continue;
                }
                // An entry may come without an entry for its folder.
                targetFile.getParentFile().mkdirs();
                FileOutputStream targetWriter = new FileOutputStream(targetFile, false);
                try {
                    // The zip stream reports end-of-stream at the end of the current entry, so
                    // only this entry's bytes are copied. closeEntry then advances to the next
                    // entry.
                    FileDeleter.copyStream(zipInputStream, targetWriter);
                } finally {
                    zipInputStream.closeEntry();
                    try {
                        targetWriter.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }
            }
        }
    }

    private static boolean isInsideDir(@NonNull File file, @NonNull String dirPath) throws IOException {
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/out2 from matching /data/out. The
        // equality test admits an entry that resolves to the target folder itself.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * A new file name with the given extension in the app's cache folder (the spelling is the
     * callers').
     */
    public static File cearteTempFile(@NonNull Context context, @NonNull String extension) {
        // Only builds the path, such as tmp_123456789.zip; the file is not created. Distinct names
        // depend on System.nanoTime differing between calls.
        return new File(context.getCacheDir(), "tmp_" + System.nanoTime() + "." + extension);
    }

    /**
     * 删除文件或文件夹
     */
    public static boolean delete(@Nullable File file) {
        // Follows the same rules as FileDeleter.delete. A null or missing path counts as deleted,
        // children's results are ignored, and the folder's own delete decides the result.
        if (file == null) {
            return true;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    delete(f);
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * 删除文件或文件夹
     */
    public static boolean delete(@Nullable String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return true;
        }
        return delete(new File(filePath));
    }
}
