/*
 * Supplies Glide's load path from an InputStream source to a File result. Raw stream data is
 * written through the stream encoder. Files already on disk are wrapped by FileLoader when read
 * back. Decoding straight from the stream always fails, so loads only work when the source is
 * cached on disk and then read through the cache decoder.
 */
package app.fileload;

import app.image.encode.NoOpStreamEncoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import loader.DataLoadProvider;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.model.StreamEncoder;
import transform.ResourceTransformation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Load provider turning an InputStream source into a File.
 */
public class FileLoadProvider implements DataLoadProvider<InputStream, File>{

    /**
     * One decoder instance is shared by every provider, since it holds no state.
     */
    public static final StreamToFileDecoder streamDecoder = new StreamToFileDecoder();
    public final ResourceDecoder<File, File> fileToFileLoader = new FileLoader();
    public final Encoder<InputStream> streamPool = new StreamEncoder();

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return streamPool;
    }

    @Override
    public ResourceTransformation<File> getEncoder() {
        // Hands back the shared NoOpStreamEncoder.EMPTY, cast to a transformation of File.
        return (ResourceTransformation<File>) NoOpStreamEncoder.EMPTY;
    }

    @Override
    public ResourceDecoder<InputStream, File> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public ResourceDecoder<File, File> getCacheDecoder() {
        return fileToFileLoader;
    }

    public static class StreamToFileDecoder implements ResourceDecoder<InputStream, File> {

        @Override
        public Resource<File> decode(InputStream __, int ___, int ____) throws IOException {
            // Throws an Error rather than an IOException, so a catch for IOException or Exception
            // will not stop it; the message names the two ways to avoid this call.
            throw new Error("You cannot decode a File from an InputStream by default, try either"
                    + " #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or"
                    + " #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }

}
