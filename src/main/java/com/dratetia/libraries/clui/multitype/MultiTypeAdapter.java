package com.dratetia.libraries.clui.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.multitype.ItemViewBinder;
import app.multitype.TypePool;
import item.FallbackItem;

/**
 * A RecyclerView adapter whose rows are drawn by the binder registered for each item's class.
 * Subclasses hold the items.
 */
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public TypePool typePool = new TypePool();

    public abstract Object getItem(int position);

    public void register(@NonNull Class<?> type, @NonNull ItemViewBinder binder) {
        binder.adapter = this;
        typePool.register(type, binder);
    }

    @Override
    public int getItemViewType(int position) {
        int index = typePool.indexOfType(getItem(position).getClass());
        return index >= 0 ? index : typePool.indexOfType(FallbackItem.class);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewBinder binder = typePool.getBinder(viewType);
        return binder.createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        typePool.getBinder(holder.getItemViewType()).bind(holder, getItem(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ItemViewBinder binder = typePool.getBinder(holder.getItemViewType());
        if (binder != null) {
            binder.onViewRecycled(holder);
        }
    }
}
