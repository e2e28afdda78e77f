/*
 * Shows each album as a row with a cover image and a label made of its name and photo count, for
 * the albums screen. The activity fills the public albums list and the adapter only reads it, so
 * whoever changes the list must notify the adapter. Each row click goes to a ClickDispatcher built
 * with this adapter and that row's album.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.CLPMAlbumsActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import album.AlbumInfo;
import clicklistener.ClickDispatcher;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CLPMAlbumsAdapter extends RecyclerView.Adapter {

    public CLPMPickPhotoOptions options;

    public CLPMAlbumsActivity activity;

    /**
     * Public and mutable; the owning activity fills or replaces it, and getItemCount reads its
     * size directly with no copy.
     */
    public List<AlbumInfo> albums;

    public CLPMAlbumsAdapter(CLPMAlbumsActivity activity, CLPMPickPhotoOptions options) {
        this.activity = activity;
        this.options = options;
        albums = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        AlbumInfo album = albums.get(position);
        // The format string gets two arguments in this order, the album name and its photo count;
        // an album holding 12 photos passes 12 as the second argument.
        albumViewHolder.name.setText(activity.getString(R.string.clpm_album_name, album.name, album.photos.size()));
        // The first photo is the cover, so every album in the list must hold at least one photo or
        // get(0) throws.
        albumViewHolder.cover.setImageURI(album.photos.get(0).uri);
        // A fresh listener is built on every bind so a recycled row always carries the album now
        // at its position.
        albumViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, album));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new AlbumViewHolder(LayoutInflater.from(activity).inflate(R.layout.clpm_item_album, parent, false));
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView cover;
        public TextView name;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.clpm_album_cover_iv);
            name = itemView.findViewById(R.id.clpm_album_name_tv);
        }
    }
}
