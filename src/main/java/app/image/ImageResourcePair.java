/*
 * Holds the result of one decode: exactly one of a bitmap resource or a GIF resource, with the
 * other null. The constructor throws IllegalArgumentException when both or neither are given, so a
 * reader can test one field and rely on the other.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class ImageResourcePair {
    public final Resource<GifDrawable> gifResource;
    public final Resource<Bitmap> bitmapResource;

    public ImageResourcePair(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        }
        if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        }

        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }
}
