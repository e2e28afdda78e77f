/*
 * Static helpers for moving bytes between streams and files and for removing files or whole folder
 * trees. Copying is done through fixed-size buffers or file channels. Writing to a file first
 * creates any missing parent folders, and removal recurses depth-first. No state is shared between
 * calls.
 */
package com.dratetia.support.clutils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.channels.FileChannel;

/**
 * Stream copy, file copy, stream-to-file writing and file deletion helpers.
 */
public final class FileDeleter {

    /**
     * Operating System Independent line separator (<code>"line.separator"</code> system property).
     */
    private static final char SEPARATOR = File.separatorChar;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final int DEFAULT_MODE = 0;

    /**
     * Binary size units as powers of 1024. oneKb is 2^10 and each following constant multiplies by
     * 1024. oneZb is built directly as 1024 × 2^60 = 2^70.
     */
    private static BigInteger oneKb = BigInteger.valueOf(1024);
    private static BigInteger oneMb = oneKb.multiply(oneKb);
    private static BigInteger oneGb = oneKb.multiply(oneMb);
    private static BigInteger oneTb = oneKb.multiply(oneGb);
    private static BigInteger onePb = oneKb.multiply(oneTb);
    private static BigInteger oneEb = oneKb.multiply(onePb);
    private static BigInteger oneZb = BigInteger.valueOf(1024).multiply(BigInteger.valueOf(1152921504606846976L));
    private static BigInteger oneYb = oneKb.multiply(oneZb);

    /**
     * Copies until read returns -1 and leaves both streams open. The count is a long so that more
     * than Integer.MAX_VALUE bytes can be tallied; in that case -1 is returned instead of an
     * overflowed int.
     */
    public static int copyStream(InputStream input, OutputStream output) throws IOException {
        long count = 0;
        int n;
        byte[] buffer = new byte[8192];

        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }

        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    /**
     * The target is created if missing and truncated when FileOutputStream opens it. Both channels
     * are closed by try-with-resources.
     */
    public static void copyFile(File fromFile, File toFile) throws IOException {
        if (!toFile.exists()) {
            toFile.createNewFile();
        }

        try (FileChannel fromChannel = new FileInputStream(fromFile).getChannel();
             FileChannel toChannel = new FileOutputStream(toFile).getChannel()) {
            toChannel.transferFrom(fromChannel, 0, fromChannel.size());
        }
    }

    /**
     * Takes the parent folder from the last separator, so /data/cache/a.bin gives /data/cache, and
     * creates that folder. The file is overwritten, and the caller's input stream is closed too.
     * Failures surface as IOException, so the return value is always true.
     */
    public static boolean writeStream(File file, InputStream is) throws IOException {
        FileOutputStream fos = null;
        try {
            String fileName = file.getAbsolutePath();
            String path = "";
            if (!StringUtils.isEmpty(fileName)) {
                int lastIndexSlash = fileName.lastIndexOf(File.separator);
                path = lastIndexSlash == -1 ? "" : fileName.substring(0, lastIndexSlash);
            }
            if (!StringUtils.isEmpty(path)) {
                File dir = new File(path);
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
            }

            fos = new FileOutputStream(file, false);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    //ignore
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return true;
    }

    public static boolean delete(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return true;
        }
        File file = new File(fileName);
        return delete(file);
    }

    /**
     * A null or missing path counts as already deleted and returns true. For a folder, the
     * children's results are ignored, and the folder's own delete returns false if anything inside
     * survived. A path that is neither a file nor a folder returns false.
     */
    public static boolean delete(File file) {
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
}
