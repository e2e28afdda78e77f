/*
 * Lets a plain InputStream be decoded by a decoder that expects an ImageVideoWrapper. decode wraps
 * the stream and delegates, and getId returns the wrapped decoder's id unchanged, so both decoders
 * share cache keys.
 */
package app.image;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ImageVideoWrapper;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamDecoder implements ResourceDecoder<InputStream, ImageResourcePair> {
    public final ResourceDecoder<ImageVideoWrapper, ImageResourcePair> streamDecoder;

    public InputStreamDecoder(ResourceDecoder<ImageVideoWrapper, ImageResourcePair> streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Resource<ImageResourcePair> decode(InputStream source, int width, int height) throws IOException {
        // The file descriptor is null, so the wrapped decoder can only read from the stream.
        ImageVideoWrapper imageSource = new ImageVideoWrapper(source, null);
        return streamDecoder.decode(imageSource, width, height);
    }

    @Override
    public String getId() {
        return streamDecoder.getId();
    }
}
