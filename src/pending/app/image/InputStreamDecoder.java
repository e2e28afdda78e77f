package app.image;

import app.source.ImageSource;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a plain InputStream in an ImageSource with a null file descriptor; the id is passed
 * through unchanged, so both decoders share cache ids.
 */
public class InputStreamDecoder implements ResourceDecoder<InputStream, ImageResourcePair> {
    public final ResourceDecoder<ImageSource, ImageResourcePair> streamDecoder;

    public InputStreamDecoder(ResourceDecoder<ImageSource, ImageResourcePair> streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Resource<ImageResourcePair> decode(InputStream source, int width, int height) throws IOException {
        ImageSource imageSource = new ImageSource(source, null);
        return streamDecoder.decode(imageSource, width, height);
    }

    @Override
    public String getId() {
        return streamDecoder.getId();
    }
}
