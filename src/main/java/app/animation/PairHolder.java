/*
 * Holds two mutable nullable values of the same type and supplies value-based equality, hashing
 * and a text form.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

import app.download.text.TextBuilder;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class PairHolder<T> {
    @Nullable
    public T first;

    @Nullable
    public T second;

    @Override
    public boolean equals(Object other) {
        boolean firstMatches = other instanceof Pair;
        boolean secondMatches = true;
        if (!firstMatches)
            return false;
        Pair pair = (Pair) other;
        // An element matches when both sides are the same reference (both null included) or the
        // other side's element is non-null and equals this one's.
        firstMatches = ((pair.first == this.first || (pair.first != null && pair.first.equals(this.first)))) ? true : false;
        if (pair.second != this.second) {
            secondMatches = (pair.second != null && pair.second.equals(this.second)) ? true : false;
        }
        return (firstMatches && secondMatches);
    }

    @Override
    public int hashCode() {
        int zero = 0;
        int firstHash;
        if (this.first == null) {
            firstHash = 0;
        } else {
            firstHash = this.first.hashCode();
        }
        int secondHash = zero;
        if (this.second != null)
            secondHash = this.second.hashCode();
        // XOR of the element hashes, with null counting as 0; for example, hashes 5 and 3 give 6,
        // and two equal elements give 0.
        return firstHash ^ secondHash;
    }

    @Override
    public String toString() {
        return TextBuilder.start("Pair{").append(this.first).append(" ").append(this.second).append("}").toString();
    }
}
