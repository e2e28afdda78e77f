/*
 * Wraps another TranscodingLoadProvider and lets three components be replaced through public
 * fields: the source encoder, the source decoder and the cache decoder. Each of their getters
 * returns the field when it is non-null and otherwise asks origin. The transcoder, the encoder and
 * the model loader always come from origin. clone() and copy() make shallow copies that share
 * origin and any components already set. Setting a field on a copy leaves the fields of the
 * original unchanged.
 */
package loader;

import java.io.File;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.Encoder;
import transform.ResourceTransformation;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Delegates to another provider unless a component has been set on this one.
 */
public class ChainedLoadProvider<A, T, Z, R> implements TranscodingLoadProvider<A, T, Z, R>,
        Cloneable {

    /**
     * Must be non-null: three getters always call it, and the others call it whenever their field
     * is unset.
     */
    public final TranscodingLoadProvider<A, T, Z, R> origin;
    public Encoder<T> sourceEncoder;
    public com.bumptech.glide.load.ResourceDecoder<T, Z> sourceDecoder;
    public com.bumptech.glide.load.ResourceDecoder<File, Z> cacheDecoder;



    public ChainedLoadProvider(TranscodingLoadProvider<A, T, Z, R> origin) {
        this.origin = origin;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : origin.getSourceEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        return origin.getTranscoder();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            // The class implements Cloneable, so super.clone() succeeds, and the catch only turns
            // the checked exception into an unchecked one.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ResourceTransformation<Z> getEncoder() {
        return origin.getEncoder();
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<T, Z> getSourceDecoder() {
        return sourceDecoder != null ? sourceDecoder : origin.getSourceDecoder();
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, Z> getCacheDecoder() {
        return cacheDecoder != null ? cacheDecoder : origin.getCacheDecoder();
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return origin.getModelLoader();
    }

    @SuppressWarnings("unchecked")
    public ChainedLoadProvider<A, T, Z, R> copy() {
        try {
            return (ChainedLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

}
