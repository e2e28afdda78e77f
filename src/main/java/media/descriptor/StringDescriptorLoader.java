package media.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;

/**
 * Extends the raw StringLoader, so build must cast its result back to the typed interface.
 */
public class StringDescriptorLoader extends StringLoader {

    public StringDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriDescriptorLoader) {
        // StringLoader turns the string into a Uri for this loader, as FileLoader does for a File.
        super(uriDescriptorLoader);
    }

    public static class StringDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context, GenericLoaderFactory multiFactory) {
            // The cast goes through the raw ModelLoader because the raw subclass is not a
            // ModelLoader<String, ...>; it is unchecked.
            return (ModelLoader<String, ParcelFileDescriptor>) (ModelLoader) new StringDescriptorLoader(multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {

        }
    }
}
