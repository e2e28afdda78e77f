package util;

/**
 * Shared constants of the image and animation helpers.
 */
public final class Util {

    /** Lower-case hexadecimal digits. */
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private Util() {
    }
}
