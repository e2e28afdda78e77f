/*
 * Lets Glide load a ParcelFileDescriptor from a Uri. UriLoader picks the fetcher by scheme: asset
 * Uris go to getAssetPathFetcher, other local Uris to getLocalUriFetcher, and http or https Uris
 * to the GlideUrl loader passed in. The factory obtains that GlideUrl loader from multiFactory.
 */
package media.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;

public class UriDescriptorLoader extends UriLoader<ParcelFileDescriptor> {

    public UriDescriptorLoader(Context context, ModelLoader<GlideUrl, ParcelFileDescriptor> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> getAssetPathFetcher(Context context, String path) {
        // Opens the asset through the application context's AssetManager, so the fetcher keeps no
        // reference to the passed context; the path is relative to the assets folder.
        return new FileDescriptorAssetPathFetcher(context.getApplicationContext().getAssets(), path);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> getLocalUriFetcher(Context context, Uri uri) {
        // The cast through the raw type retypes the fetcher to the declared
        // DataFetcher<ParcelFileDescriptor> result.
        return (DataFetcher<ParcelFileDescriptor>) (DataFetcher) new FileDescriptorLocalUriFetcher(context, uri);
    }

    public static class UriDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, GenericLoaderFactory multiFactory) {
            // The GlideUrl loader is resolved from multiFactory at build time.
            return new UriDescriptorLoader(context, multiFactory.buildModelLoader(GlideUrl.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {

        }
    }
}
