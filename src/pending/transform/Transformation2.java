package transform;

import com.bumptech.glide.load.engine.h_2;

public interface Transformation2<T> {
    /**
     * May return its input; MultiTransformation then won't recycle it.
     */
    h_2<T> transform(h_2<T> resource, int outWidth, int outHeight);

    /**
     * Forms part of MultiTransformation's combined id.
     */
    String getId();
}
