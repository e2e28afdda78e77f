/*
 * Passes a File through as its own resource, without reading it.
 */
package app.fileload;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

/**
 * Wraps a File as a resource without decoding it.
 */
public class FileLoader implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(File model, int width, int height) throws IOException {
        // Width and height are ignored, and a null model makes FileFetcher throw
        // NullPointerException.
        return new FileFetcher(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
