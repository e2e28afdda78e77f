/*
 * Lets Glide load a ParcelFileDescriptor from a File by handing the file, as a Uri, to whichever
 * Uri-to-descriptor loader is registered. The nested factory looks that loader up at build time,
 * and teardown has nothing to release.
 */
package media.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.FileLoader;

public class FileDescriptorLoader extends FileLoader<ParcelFileDescriptor> {

    public FileDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriDescriptorLoader) {
        super(uriDescriptorLoader);
    }

    public static class FileDescriptorLoaderFactory implements ModelLoaderFactory<File, ParcelFileDescriptor> {

        @Override
        public ModelLoader<File, ParcelFileDescriptor> build(Context context, GenericLoaderFactory multiFactory) {
            // The lookup goes through multiFactory, so registering a different Uri loader changes
            // where this one's data comes from.
            return new FileDescriptorLoader(multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }
}
