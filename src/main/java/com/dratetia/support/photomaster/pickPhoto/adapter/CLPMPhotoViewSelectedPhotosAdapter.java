/*
 * Lists the chosen photos as a strip of thumbnails, marking each one by its own selected flag. It
 * reuses the view holder and row layout of CLPMSelectedPhotoAdapter, so both strips look alike and
 * a change to that holder affects both. Row clicks go to a ClickDispatcher given this adapter and
 * the row's holder.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.photomaster.R;

import java.util.ArrayList;
import java.util.List;

import clicklistener.ClickDispatcher;
import photomodel.SelectedPhotoItem;

public class CLPMPhotoViewSelectedPhotosAdapter extends RecyclerView.Adapter {

    public List<SelectedPhotoItem> items;
    public Context context;
    public ViewPager viewPager;

    public CLPMPhotoViewSelectedPhotosAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because onCreateViewHolder below creates exactly this holder type.
        CLPMSelectedPhotoAdapter.SelectedPhotoViewHolder viewHolder = (CLPMSelectedPhotoAdapter.SelectedPhotoViewHolder) holder;
        final SelectedPhotoItem item = items.get(position);
        viewHolder.image.setImageURI(item.photo.uri);
        // Both branches are needed: holders are recycled, so a row that showed a selected item
        // earlier must be cleared explicitly.
        if (item.selected) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }
        viewHolder.itemView.setOnClickListener(new ClickDispatcher(this, viewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CLPMSelectedPhotoAdapter.SelectedPhotoViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.clpm_item_selected_photo, viewGroup, false));
    }

}
