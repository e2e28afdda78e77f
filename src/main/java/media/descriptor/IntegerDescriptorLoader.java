/*
 * Lets Glide load a ParcelFileDescriptor from an Android resource id: ResourceLoader turns the id
 * into a resource Uri and passes it to the registered Uri loader. The factory resolves that Uri
 * loader from multiFactory when building, and teardown has nothing to release.
 */
package media.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;

public class IntegerDescriptorLoader extends ResourceLoader<ParcelFileDescriptor> {

    public IntegerDescriptorLoader(Context context, ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        // ResourceLoader uses this context's resources to build the Uri from the id.
        super(context, uriLoader);
    }

    public static class IntegerDescriptorFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context, GenericLoaderFactory multiFactory) {
            return new IntegerDescriptorLoader(context, multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }
}
