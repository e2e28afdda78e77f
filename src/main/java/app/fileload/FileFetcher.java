/*
 * Wraps a non-null File so Glide can handle it as a loaded resource.
 */
package app.fileload;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.util.Objects;

/**
 * Resource holding a File.
 */
public class FileFetcher implements Resource<File> {

    public final File file;

    public FileFetcher(File file) {
        this.file = Objects.requireNonNull(file, "Data must not be null");
    }

    @Override
    public final File get() {
        return file;
    }

    @Override
    public final int getSize() {
        // Reports a fixed size of 1 whatever the file's length.
        return 1;
    }

    /**
     * There is nothing to release, because the file is only referenced.
     */
    @Override
    public void recycle() {
        // do noting.
    }

}
