package loader;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import transform.ResourceTransformation;

/**
 * Supplies the encoders and decoders used for data of type T decoded into Z.
 *
 * @param <T> The data type the resource is decoded from.
 * @param <Z> The decoded resource type.
 */
public interface DataLoadProvider<T, Z> {
    /**
     * Any of these getters may return null, as EmptyDataLoadProvider does for all of them.
     */
    Encoder<T> getSourceEncoder();


    ResourceTransformation<Z> getEncoder();

    com.bumptech.glide.load.ResourceDecoder<T, Z> getSourceDecoder();

    com.bumptech.glide.load.ResourceDecoder<File, Z> getCacheDecoder();
}
