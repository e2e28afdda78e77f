/*
 * ResourceTransformation whose encode writes nothing to the stream and returns false, with an
 * empty id; EMPTY is a shared instance.
 */
package app.image.encode;

import java.io.OutputStream;

import transform.ResourceTransformation;

public class NoOpStreamEncoder<T> implements ResourceTransformation {

    public static final NoOpStreamEncoder<?> EMPTY = new NoOpStreamEncoder<>();

    @Override
    public boolean encode(Object data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
