/*
 * Describes one glyph as a list of shape groups, keyed by character, style and font family.
 * computeHash builds that key without needing an instance, and hashCode reuses it so both give the
 * same value.
 */
package app.animation;

import androidx.annotation.RestrictTo;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeGroup;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class FontCharacter {
    public final List<ShapeGroup> shapes;
    public final char character;
    public final double size;
    public final String fontFamily;
    public final String style;

    // Only the second double argument is stored.
    public FontCharacter(List<ShapeGroup> shapes, char character, double width, double size, String fontFamily, String style) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.fontFamily = fontFamily;
        this.style = style;
    }

    // Computes (style.hashCode() + character*31)*31 + fontFamily.hashCode(), letting int overflow
    // wrap; for example, 'A' (65) contributes 2015 before the multiply. A null style or fontFamily
    // throws NullPointerException.
    public static int computeHash(char character, String style, String fontFamily) {
        int hash = (style.hashCode() + character * 31) * 31;
        return fontFamily.hashCode() + hash;
    }

    @Override
    public int hashCode() {
        return computeHash(this.character, this.style, this.fontFamily);
    }
}
