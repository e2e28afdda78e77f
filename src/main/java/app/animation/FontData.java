/*
 * Holds a font's name, family and style strings, with every field fixed at construction.
 */
package app.animation;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class FontData {
    public final String name;
    public final String family;
    public final String style;


    // The size argument is accepted but not stored.
    public FontData(String name, String family, String style, float size) {
        this.name = name;
        this.family = family;
        this.style = style;
    }

}
