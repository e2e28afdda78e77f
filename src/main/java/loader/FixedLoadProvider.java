/*
 * TranscodingLoadProvider with a fixed model loader and transcoder that passes every encoder and
 * decoder lookup on to a DataLoadProvider. The constructor throws NullPointerException for a null
 * model loader or transcoder. The data provider is not checked, so the four data getters need it
 * to be non-null.
 */
package loader;

import java.io.File;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.Encoder;
import transform.ResourceTransformation;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class FixedLoadProvider<A, T, Z, R> implements TranscodingLoadProvider<A, T, Z, R> {
    public final ModelLoader<A, T> modelLoader;
    public final ResourceTranscoder<Z, R> transcoder;
    public final DataLoadProvider<T, Z> dataProvider;

    public FixedLoadProvider(ModelLoader<A, T> modelLoader, ResourceTranscoder<Z, R> transcoder,
                             DataLoadProvider<T, Z> dataProvider) {
        // The model loader is checked first, so if both are null the message names the
        // ModelLoader.
        if (modelLoader == null) {
            throw new NullPointerException("ModelLoader must not be null");
        }
        this.modelLoader = modelLoader;
        if (transcoder == null) {
            throw new NullPointerException("Transcoder must not be null");
        }
        this.transcoder = transcoder;
        // Passing EmptyDataLoadProvider.EMPTY_PROVIDER makes all four data getters return null.
        this.dataProvider = dataProvider;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return dataProvider.getSourceEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        return transcoder;
    }

    @Override
    public ResourceTransformation<Z> getEncoder() {
        return dataProvider.getEncoder();
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<T, Z> getSourceDecoder() {
        return dataProvider.getSourceDecoder();
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, Z> getCacheDecoder() {
        return dataProvider.getCacheDecoder();
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return modelLoader;
    }
}
