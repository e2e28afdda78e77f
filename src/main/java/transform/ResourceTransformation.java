package transform;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Declares nothing of its own; it only fixes Encoder's type to Resource<T>.
 */
public interface ResourceTransformation<T> extends Encoder<Resource<T>> {
}
