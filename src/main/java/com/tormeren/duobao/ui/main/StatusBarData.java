/*
 * Immutable pair of a background value and a light flag, compared by value.
 */
package com.tormeren.duobao.ui.main;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class StatusBarData {

    public final int bg;
    public final boolean isLight;

    public StatusBarData(int bg, boolean isLight) {
        this.bg = bg;
        this.isLight = isLight;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StatusBarData)) {
            return false;
        }
        StatusBarData otherData = (StatusBarData) other;
        // Compares bg first and checks the flag only when the two bg values match.
        if (this.bg != otherData.bg) {
            return false;
        }
        return this.isLight == otherData.isLight;
    }

    @Override
    public int hashCode() {
        // Both fields feed the hash, as they do in equals. For bg 2 with isLight true this gives 2
        // * 31 + 1 = 63, and with isLight false it gives 62.
        int bgHash = this.bg * 31;
        int lightHash = isLight ? 1 : 0;
        return bgHash + lightHash;
    }

    @Override
    public String toString() {
        return "StatusBarData(bg=" + bg + ", isLight=" + isLight + ')';
    }
}
