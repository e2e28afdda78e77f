/*
 * Shows the photos of one album as a grid of images for choosing several at once. The activity
 * fills the public photos list and the adapter reads it as is. Each bind hands the adapter, the
 * view holder and the photo to an ActionClickListener on the image, so the click handler can reach
 * both that row's views and state kept on the adapter, such as selectedCount.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeren.duobao.ui.ActionClickListener;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CLPMMultiPhotoPickerAdapter extends RecyclerView.Adapter {

    public CLPMPickPhotoOptions options;
    public CLPMMultiPhotoPickerActivity activity;
    public List<CLPMAlbumPhotoModel> photos;
    /**
     * Kept on the adapter so all rows share one count; nothing in this class changes it.
     */
    public int selectedCount;

    public CLPMMultiPhotoPickerAdapter(CLPMMultiPhotoPickerActivity activity, CLPMPickPhotoOptions options) {
        this.activity = activity;
        this.options = options;
        photos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        CLPMAlbumPhotoModel photo = photos.get(position);
        photoViewHolder.image.setImageURI(photo.uri);
        // The listener goes on the image rather than the whole row, and is rebuilt on each bind so
        // a recycled holder never keeps an earlier photo.
        photoViewHolder.image.setOnClickListener(new ActionClickListener(this, photoViewHolder, photo));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context, so rows inflate with the RecyclerView's theme.
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clpm_item_pick_multi_photo, parent, false));
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public ImageView selector;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.clpm_image_iv);
            selector = itemView.findViewById(R.id.clpm_selector_iv);
        }
    }

}
