package image;

/**
 * Common base of the image-url helpers (such as ImageSizeUtils, which reads a size from an url);
 * the helpers are static, so it carries nothing itself.
 */
public class BaseImageUtils {
}
