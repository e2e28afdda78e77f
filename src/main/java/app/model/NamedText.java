/*
 * Immutable pair of a text value and a real name, read through getters.
 */
package app.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class NamedText {
    public static final int $stable = 0;
    private final String real_name;
    private final String text;

    /**
     * Text comes first and the real name second, so swapping them silently mixes up the two
     * getters.
     */
    public NamedText(String text, String realName) {
        this.text = text;
        this.real_name = realName;
    }

    public final String getReal_name() {
        return this.real_name;
    }

    public final String getText() {
        return this.text;
    }
}
