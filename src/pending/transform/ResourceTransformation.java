package transform;

import com.bumptech.glide.load.engine.h_2;

/**
 * Declares nothing of its own; it only fixes Encoder's type to h_2<T>.
 */
public interface ResourceTransformation<T> extends Encoder<h_2<T>> {
}
