/*
 * Declares an Encoder for ParcelFileDescriptor values with one shared, empty Factory instance.
 */
package bitmaps;

import android.os.ParcelFileDescriptor;

public class ParcelFileDescriptorEncoder implements Encoder<ParcelFileDescriptor> {
   public static final Factory factory = new Factory();

   public static class Factory {
   }
}
