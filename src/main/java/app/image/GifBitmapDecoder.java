/*
 * Decodes a Glide image source into a pair holding either a still bitmap or an animated GIF.
 * decode borrows a byte buffer from ByteArrayPool and hands it to decodeStream. decodeStream wraps
 * the source stream in a RecyclableBufferedInputStream over that buffer, sniffs the header and
 * rewinds. A GIF header goes to the GIF decoder first. Any other type, or a GIF the GIF decoder
 * returns null for, goes to the bitmap decoder with the buffered stream and the source's file
 * descriptor. With no stream at all, the bitmap decoder gets the source unchanged. getId joins
 * both decoders' ids into one cache key.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

public class GifBitmapDecoder implements ResourceDecoder<ImageVideoWrapper, ImageResourcePair> {
    public final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
    public final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    public final BitmapPool bitmapPool;
    /**
     * Built lazily by getId and then reused.
     */
    public String cacheId;

    public GifBitmapDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
                            ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<ImageResourcePair> decode(ImageVideoWrapper source, int width, int height) throws IOException {
        ImageResourcePair pair;

        // The finally block runs pool.releaseBytes(data) whether decoding returns or throws, and only after
        // decodeStream is done with data.
        ByteArrayPool pool = ByteArrayPool.get();
        byte[] data = pool.getBytes();
        try {
            pair = decodeStream(source, width, height, data);
        } finally {
            pool.releaseBytes(data);
        }

        // A decode that produced nothing gives a null resource rather than an empty wrapper.
        return pair != null ? new ImageResourceWrapper(pair) : null;
    }

    @Override
    public String getId() {
        if (cacheId == null) {
            // The GIF decoder's id comes first, e.g. ids "A" and "B" give "AB".
            cacheId = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return cacheId;
    }

    public final ImageResourcePair decodeStream(ImageVideoWrapper source, int width, int height, byte[] data)
            throws IOException {
        final ImageResourcePair pair;

        // The stream may be null, for example when the source carries only a file descriptor; that
        // case takes the else branch.
        InputStream stream = source.getStream();

        if (stream != null) {
            RecyclableBufferedInputStream bis = new RecyclableBufferedInputStream(stream, data);
            // Mark the stream so it can be rewound after the header check.
            bis.mark(2048);

            ImageHeaderParser.ImageType type = new ImageHeaderParser(bis).getType();
            // Rewinding to the mark makes whichever decoder runs next start at the first header
            // byte.
            bis.reset();

            pair = type == ImageHeaderParser.ImageType.GIF
                    ? decodeGifWrapper(bis, width, height, data) : null;

            if (pair != null) {
                return pair;
            }

            // The new wrapper passes on bis rather than the original stream, because bis has
            // already pulled bytes from it into its buffer and the original would start past them.
            ImageVideoWrapper newSource = new ImageVideoWrapper(bis, source.getFileDescriptor());
            return decodeBitmapWrapper(newSource, width, height);
        } else {
            return decodeBitmapWrapper(source, width, height);
        }
    }

    private ImageResourcePair decodeBitmapWrapper(ImageVideoWrapper source, int width, int height) throws IOException {
        ImageResourcePair pair = null;
        // A null from the bitmap decoder makes the whole decode return null.
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
        if (bitmapResource != null) {
            pair = new ImageResourcePair(bitmapResource, null);
        }
        return pair;
    }

    private ImageResourcePair decodeGifWrapper(InputStream source, int width, int height, byte[] data) throws IOException {
        ImageResourcePair pair = null;
        Resource<GifDrawable> gifResource = gifDecoder.decode(source, width, height);
        if (gifResource != null) {
            GifDrawable payload = gifResource.get();
            // A GIF with a single frame is handed on as a plain bitmap resource.
            if (payload.getFrameCount() > 1) {
                pair = new ImageResourcePair(null, gifResource);
            } else {
                // The first frame is wrapped with bitmapPool, so recycling this resource goes
                // through that pool.
                BitmapResource frameResource = new BitmapResource(payload.getFirstFrame(), bitmapPool);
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
