/*
 * Transformation that returns its input resource as is and ignores outWidth and outHeight; its id
 * is empty, and EMPTY is one shared instance.
 */
package app.image.encode;

import com.bumptech.glide.load.engine.Resource;

import transform.Transformation;

public class IdentityTransformation<T> implements Transformation<T> {

    public static final Transformation<?> EMPTY = new IdentityTransformation<>();

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public String getId() {
        return "";
    }
}
