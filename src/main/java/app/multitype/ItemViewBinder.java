package app.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;

/**
 * Creates and binds the view holder for one item type.
 */
public abstract class ItemViewBinder<C, V extends RecyclerView.ViewHolder> {

    /**
     * Must return a non-null holder built for the given parent.
     */
    public abstract
    @NonNull
    V createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void bind(@NonNull V holder, @NonNull C item);

    /**
     * Hook for a recycled holder; does nothing by default.
     */
    public void onViewRecycled(@NonNull V holder){}

    /**
     * Nothing in this class sets it, so it stays null until assigned from outside.
     */
    public MultiTypeAdapter adapter;
}
