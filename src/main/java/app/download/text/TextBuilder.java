package app.download.text;

/**
 * Starts the StringBuilder a log line is built in.
 */
public final class TextBuilder {
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
