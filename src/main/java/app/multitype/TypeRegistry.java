package app.multitype;

import androidx.annotation.NonNull;

/**
 * Registry of item types and their binders.
 */
public interface TypeRegistry {

    int indexOfType(@NonNull Class<?> type);

    /**
     * In TypePool, an index outside the registered range returns null.
     */
    ItemViewBinder getBinder(int index);

    <T extends ItemViewBinder> T getBinderByType(@NonNull Class<?> type);

    void register(@NonNull Class<?> type, @NonNull ItemViewBinder binder);

}
