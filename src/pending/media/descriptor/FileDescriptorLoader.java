package media.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.MultiModelLoaderFactory;
import loader.UriLoader;

/**
 * Loads File models by delegating to the Uri-to-ParcelFileDescriptor loader.
 */
public class FileDescriptorLoader extends UriLoader<ParcelFileDescriptor> {

    public FileDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriDescriptorLoader) {
        super(uriDescriptorLoader, 0);
    }

    public static class FileDescriptorLoaderFactory implements ModelLoaderFactory<File, ParcelFileDescriptor> {

        @Override
        public ModelLoader<File, ParcelFileDescriptor> build(Context context, MultiModelLoaderFactory multiFactory) {
            // The delegate is looked up from multiFactory each time build is called.
            return new FileDescriptorLoader(multiFactory.getLoader(Uri.class, ParcelFileDescriptor.class));
        }

        /**
         * Nothing is held by the factory, so release has nothing to free.
         */
        @Override
        public void release() {
        }
    }
}
