/*
 * Adapts an ImageResourcePair to Glide's Resource interface. Size and recycling go through
 * whichever of the pair's two resources is set, and getSize relies on the pair never holding two
 * nulls.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;

public class ImageResourceWrapper implements Resource<ImageResourcePair> {
    public final ImageResourcePair pair;

    public ImageResourceWrapper(ImageResourcePair pair) {
        this.pair = pair;
    }

    @Override
    public ImageResourcePair get() {
        return pair;
    }

    @Override
    public int getSize() {
        return pair.bitmapResource != null ? pair.bitmapResource.getSize() : pair.gifResource.getSize();
    }

    @Override
    public void recycle() {
        if (pair.bitmapResource != null) {
            pair.bitmapResource.recycle();
        }
        if (pair.gifResource != null) {
            pair.gifResource.recycle();
        }
    }
}
