package media.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import fetcher.DataFetcher;
import fetcher.AssetFetcher;
import fetcher.ImageResolver;

import loader.AssetModel;
import loader.ContextAssetLoader;
import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.MultiModelLoaderFactory;

/**
 * Asset paths are read through the AssetManager; other Uris are read through ImageResolver.
 */
public class UriDescriptorLoader extends ContextAssetLoader<ParcelFileDescriptor> {

    public UriDescriptorLoader(Context context, ModelLoader<AssetModel, ParcelFileDescriptor> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> getAssetFetcher(Context context, String path) {
        // Uses the application context's AssetManager rather than the passed context directly.
        return new AssetFetcher(context.getApplicationContext().getAssets(), path);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> getUriFetcher(Context context, Uri uri) {
        // This is an unchecked raw cast. A wrong element type would fail only when the fetched
        // data is used.
        return (DataFetcher<ParcelFileDescriptor>) (DataFetcher) new ImageResolver(context, uri);
    }

    public static class UriDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, MultiModelLoaderFactory multiFactory) {
            // The AssetModel loader is resolved from multiFactory at build time.
            return new UriDescriptorLoader(context, multiFactory.getLoader(AssetModel.class, ParcelFileDescriptor.class));
        }

        @Override
        public void release() {

        }
    }
}
