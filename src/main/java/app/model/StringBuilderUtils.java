/*
 * Helper that appends to a caller-supplied StringBuilder.
 */
package app.model;

public final class StringBuilderUtils {

    /**
     * Changes the caller's builder and returns its entire contents; for example, "ab" plus "c" and
     * 'd' gives "abcd".
     */
    public static String appendStringAndChar(StringBuilder builder, String text, char suffix) {
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }

}
