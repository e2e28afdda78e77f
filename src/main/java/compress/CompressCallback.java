package compress;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

public interface CompressCallback {

    /**
     * Fired when the compression is started, override to handle in your own code
     */
    void onStart();

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(@NonNull List<File> compressedFiles, @NonNull List<File> pendingFiles);

    /**
     * Fired when a compression fails to complete, override to handle in your own code
     */
    void onError(Throwable e);
}
