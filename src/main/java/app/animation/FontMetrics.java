/*
 * Holds a font family name with its ascent and size, with every field fixed at construction.
 */
package app.animation;

public class FontMetrics {
    public final float ascent;
    public final String family;
    public final float size;

    public FontMetrics(String family, float ascent, float size) {
        this.family = family;
        this.size = size;
        this.ascent = ascent;
    }
}
