package loader;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * A {@link DataLoadProvider} that also supplies a transcoder and a model loader.
 *
 * @param <A> The model type the data is loaded from.
 * @param <T> The data type the resource is decoded from.
 * @param <Z> The decoded resource type.
 * @param <R> The type Z is transcoded into.
 */
public interface TranscodingLoadProvider<A, T, Z, R> extends DataLoadProvider<T, Z> {
    /**
     * Converts a decoded Z resource into type R.
     */
    ResourceTranscoder<Z, R> getTranscoder();

    /**
     * Loads data of type T from a model of type A.
     */
    ModelLoader<A,T> getModelLoader();
}
