/*
 * Shows the photos already picked as a row of thumbnails, each drawn as selected. The host
 * activity fills the public photos list. Each row click goes to a ClickDispatcher given this
 * adapter and the row's holder, and the holder class is shared with
 * CLPMPhotoViewSelectedPhotosAdapter.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import clicklistener.ClickDispatcher;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CLPMSelectedPhotoAdapter extends RecyclerView.Adapter {

    public CLPMPickPhotoOptions options;
    public Activity activity;
    public ArrayList<CLPMAlbumPhotoModel> photos;

    public CLPMSelectedPhotoAdapter(Activity activity, CLPMPickPhotoOptions options) {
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
        final SelectedPhotoViewHolder viewHolder = (SelectedPhotoViewHolder) holder;
        final CLPMAlbumPhotoModel photoModel = photos.get(position);
        viewHolder.image.setImageURI(photoModel.uri);
        // Every entry here is a picked photo, so the selected state is set without a check; unlike
        // the other strip there is no per-item flag.
        viewHolder.itemView.setSelected(true);
        viewHolder.itemView.setOnClickListener(new ClickDispatcher(this, viewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the activity's inflater and attachToRoot false so RecyclerView can attach the row
        // itself.
        return new SelectedPhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.clpm_item_selected_photo, parent, false));
    }

    public static class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView image;

        public SelectedPhotoViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must itself be a SimpleDraweeView; any other root makes this
            // cast throw when the holder is created.
            image = (SimpleDraweeView) itemView;
        }
    }
}
