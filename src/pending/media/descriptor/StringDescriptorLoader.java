package media.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.MultiModelLoaderFactory;
import loader.UriLoader;

/**
 * Extends the raw UriLoader, so build must cast its result back to the typed interface.
 */
public class StringDescriptorLoader extends UriLoader {

    public StringDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriDescriptorLoader) {
        // Passes 1 where FileDescriptorLoader passes 0; UriLoader decides what the value selects.
        super(uriDescriptorLoader, 1);
    }

    public static class StringDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context, MultiModelLoaderFactory multiFactory) {
            // The cast goes through the raw ModelLoader because the raw subclass is not a
            // ModelLoader<String, ...>; it is unchecked.
            return (ModelLoader<String, ParcelFileDescriptor>) (ModelLoader) new StringDescriptorLoader(multiFactory.getLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void release() {

        }
    }
}
