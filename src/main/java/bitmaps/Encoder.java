package bitmaps;

/** The type of the encoders of a data type T (ParcelFileDescriptorEncoder); its users call no member. */
public interface Encoder<T> {
}
