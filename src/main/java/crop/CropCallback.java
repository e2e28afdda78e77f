package crop;

/**
 * What the photo module's crop screen calls back when a crop is done (CropCompleteListener).
 */
public interface CropCallback {
}
