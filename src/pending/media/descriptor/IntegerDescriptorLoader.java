package media.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import loader.ContextUriLoader;
import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.MultiModelLoaderFactory;

/**
 * Loader for Integer models; it hands the context and the Uri-to-descriptor loader to
 * ContextUriLoader.
 */
public class IntegerDescriptorLoader extends ContextUriLoader<ParcelFileDescriptor> {

    public IntegerDescriptorLoader(Context context, ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }

    public static class IntegerDescriptorFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context, MultiModelLoaderFactory multiFactory) {
            return new IntegerDescriptorLoader(context, multiFactory.getLoader(Uri.class, ParcelFileDescriptor.class));
        }

        /**
         * The factory holds nothing, so release does nothing.
         */
        @Override
        public void release() {
        }
    }
}
