/*
 * Opens a File as a stream and hands that stream to the ResourceDecoder it was given, closing the
 * stream once decoding ends.
 */
package app.fileload;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a File by opening it and handing the stream to another decoder.
 */
public class StreamFileLoader<T> implements ResourceDecoder<File, T> {

    public static final Factory emptyFactory = new Factory();

    public ResourceDecoder<InputStream, T> streamLoader;

    public StreamFileLoader(ResourceDecoder<InputStream, T> streamLoader){
        this.streamLoader = streamLoader;
    }

    @Override
    public Resource<T> decode(File model, int width, int height) throws IOException {
        InputStream is = null;
        // The finally block closes the stream as soon as decode returns or throws, so the stream
        // decoder must finish reading before it returns.
        try {
            is = new FileInputStream(model);
            return streamLoader.decode(is, width, height);
        } finally {
            if (is != null) {
                try {
                    // A failed close is swallowed so it cannot replace the decoded result or the
                    // exception thrown by decode.
                    is.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }

    public static class Factory {
    }
}
