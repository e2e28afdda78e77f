/*
 * Glide Encoder that writes nothing to the stream and returns false from encode; its id is empty.
 */
package app.image.encode;

import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;

public class NoOpObjectEncoder<T> implements Encoder<T> {

    public static final NoOpObjectEncoder<?> EMPTY = new NoOpObjectEncoder<>();

    @Override
    public boolean encode(T data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
