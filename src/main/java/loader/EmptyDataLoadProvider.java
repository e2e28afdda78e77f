package loader;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import transform.ResourceTransformation;

/**
 * A {@link DataLoadProvider} that returns null for every component.
 *
 * @param <T> The data type the resource is decoded from.
 * @param <Z> The decoded resource type.
 */
public class EmptyDataLoadProvider<T, Z> implements DataLoadProvider<T, Z> {
    /**
     * One shared instance serves every type pair because it holds no state. Callers that need
     * specific T and Z types must cast it.
     */
    public static final DataLoadProvider<?, ?> EMPTY_PROVIDER = new EmptyDataLoadProvider<Object, Object>();

    @Override
    public Encoder<T> getSourceEncoder() {
        return null;
    }

    @Override
    public ResourceTransformation<Z> getEncoder() {
        return null;
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, Z> getCacheDecoder() {
        return null;
    }


}
