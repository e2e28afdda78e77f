package app.image;

import android.graphics.Bitmap;

import app.gif.GifPayload;
import app.source.ImageSource;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes as an animated GIF when the header says GIF and there are several frames, otherwise as a
 * single bitmap.
 */
public class GifBitmapDecoder implements ResourceDecoder<ImageSource, ImageResourcePair> {
    public final ResourceDecoder<ImageSource, Bitmap> bitmapDecoder;
    public final ResourceDecoder<InputStream, GifPayload> gifDecoder;
    public final BitmapPool bitmapPool;
    public String cacheId;

    public GifBitmapDecoder(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder,
                            ResourceDecoder<InputStream, GifPayload> gifDecoder, BitmapPool bitmapPool) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<ImageResourcePair> decode(ImageSource source, int width, int height) throws IOException {
        ImageResourcePair pair;

        // The finally block runs pool.b(data) whether decoding returns or throws, and only after
        // decodeStream is done with data.
        i3.a_2 pool = i3.a_2.b;
        byte[] data = pool.a();
        try {
            pair = decodeStream(source, width, height, data);
        } finally {
            pool.b(data);
        }

        // A null pair, meaning no decoder produced a resource, gives a null result rather than an
        // empty wrapper.
        return pair != null ? new ImageResourceWrapper(pair) : null;
    }

    @Override
    public String getId() {
        // Computed once and cached; the gif decoder's id comes before the bitmap decoder's, so
        // swapping them changes every id.
        if (cacheId == null) {
            cacheId = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return cacheId;
    }

    public final ImageResourcePair decodeStream(ImageSource source, int width, int height, byte[] data)
            throws IOException {
        final ImageResourcePair pair;

        InputStream stream = source.stream;

        // Without a stream, for example a source with only a file descriptor, the header check is
        // skipped and the bitmap decoder gets the source unchanged.
        if (stream != null) {
            RecyclableBufferedInputStream bis = new RecyclableBufferedInputStream(stream, data);
            // Mark the stream so it can be rewound after the header check.
            bis.mark(2048);

            ImageHeaderParser.ImageType type = new ImageHeaderParser(bis).getType();
            // Rewinds to the mark so the next decoder starts at the first byte; the header parser
            // must not read past the 2048 marked bytes.
            bis.reset();

            pair = type == ImageHeaderParser.ImageType.GIF
                    ? decodeGifWrapper(bis, width, height, data) : null;

            if (pair != null) {
                return pair;
            }

            // The bitmap decoder gets the buffered stream, not the original, because bytes already
            // pulled into the buffer would be missing from the original.
            ImageSource newSource = new ImageSource(bis, source.fileDescriptor);
            return decodeBitmapWrapper(newSource, width, height);
        } else {
            return decodeBitmapWrapper(source, width, height);
        }
    }

    private ImageResourcePair decodeBitmapWrapper(ImageSource source, int width, int height) throws IOException {
        ImageResourcePair pair = null;
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
        if (bitmapResource != null) {
            pair = new ImageResourcePair(bitmapResource, null);
        }
        return pair;
    }

    /**
     * Returns null when the gif decoder yields nothing, which makes decodeStream fall back to
     * bitmap decoding.
     */
    private ImageResourcePair decodeGifWrapper(InputStream source, int width, int height, byte[] data) throws IOException {
        ImageResourcePair pair = null;
        Resource<GifPayload> gifResource = gifDecoder.decode(source, width, height);
        if (gifResource != null) {
            GifPayload payload = gifResource.get();
            // A GIF with a single frame is handed on as a plain bitmap resource.
            if (payload.decoder.header.frameCount > 1) {
                pair = new ImageResourcePair(null, gifResource);
            } else {
                w2.c_2 frameResource = new w2.c_2(payload.state.firstFrame, bitmapPool);
                pair = new ImageResourcePair(frameResource, null);
            }
        }
        return pair;
    }

    public static class BitmapMarker {
    }

    public static class GifMarker {
    }

    public static final BitmapMarker bitmapMarker = new BitmapMarker();
    public static final GifMarker gifMarker = new GifMarker();
}
