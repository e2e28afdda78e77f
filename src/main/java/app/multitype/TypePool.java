/*
 * Keeps item classes and their binders in two lists that share indexes. Lookup tries an exact
 * class match, then the first registered supertype, then the binder registered for FallbackItem.
 */
package app.multitype;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import item.FallbackItem;

/**
 * Maps item classes to their binders.
 */
public final class TypePool implements TypeRegistry {

    public final String tag = TypePool.class.getSimpleName();
    /**
     * types and binders must stay the same length, with the binder for types[i] at binders[i].
     */
    public ArrayList<Class<?>> types = new ArrayList<>();
    public ArrayList<ItemViewBinder> binders = new ArrayList<>();

    @Override
    public int indexOfType(@NonNull Class<?> riderType) {
        // An exact match is tried first, so a class's own binder beats one for its supertype.
        int index = types.indexOf(riderType);
        if (index >= 0) {
            return index;
        }

        // a registered supertype also matches
        for (int i = 0; i < types.size(); ++i) {
            // Order of registration decides here: after registering Object and then String, a
            // lookup of Integer misses the exact check and matches Object at index 0.
            if (types.get(i).isAssignableFrom(riderType)) {
                return i;
            }
        }

        // index is still -1 here, which marks the type as unknown.
        return index;
    }

    @Override
    public ItemViewBinder getBinder(int index) {
        if (index >= 0 && index < binders.size()) {
            return binders.get(index);
        } else {
            return null;
        }
    }

    @Override
    public <T extends ItemViewBinder> T getBinderByType(@NonNull Class<?> riderType) {
        // If FallbackItem is not registered either, the index is -1 and getBinder returns null.
        int index = indexOfType(riderType);
        // unknown types fall back to the binder registered for FallbackItem
        return (T) getBinder(index >= 0 ? index : indexOfType(FallbackItem.class));
    }

    @Override
    public void register(@NonNull Class<?> riderClaz, @NonNull ItemViewBinder binder) {
        // Registering a class again keeps its index and only swaps the binder, so the two lists
        // stay aligned.
        int index = types.indexOf(riderClaz);
        if (index < 0) {
            types.add(riderClaz);
            binders.add(binder);
        } else {
            binders.set(index, binder);
            Log.w(tag, "You have registered the " + riderClaz.getSimpleName()
                    + " type. It will override the original provider.");
        }
    }
}
