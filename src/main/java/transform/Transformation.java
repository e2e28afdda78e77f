/*
 * Describes one resource transformation step; MultiTransformation joins the getId values of its
 * steps into its own id.
 */
package transform;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> {
    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

    String getId();
}
