// Stand-in for a collection helper of the GroMore (CSJ mediation) SDK, which no registry serves.
package bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10;

import java.util.Collection;
import java.util.Collections;

public final class d_2 {
    private d_2() {
    }

    /** Adds every element of the array to the collection, in order. */
    public static <T> boolean a(Collection<? super T> collection, T[] elements) {
        return Collections.addAll(collection, elements);
    }
}
