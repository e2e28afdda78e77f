package image;

/**
 * Width and height of a picture in pixels; 0 while unknown.
 */
public class ImageSize {
    public int width;
    public int height;
}
