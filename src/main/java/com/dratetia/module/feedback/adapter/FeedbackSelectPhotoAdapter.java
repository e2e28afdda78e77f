/*
 * Fills a fixed row of four photo slots on the feedback form. A slot whose path is present shows a
 * rounded thumbnail with preview and delete actions, the slot whose index equals photoCount shows
 * the add button, and the rest are hidden. photoPaths and photoCount are public and set from
 * outside. The click listeners made while binding read and write this adapter's public fields
 * (context, recyclerView, selectPhotoMenu, photoReviewDialog, photoCount, photoChangeListener), so
 * the adapter is their shared state.
 */
package com.dratetia.module.feedback.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.support.climageloader.ImageConfig;

import app.imageload.ImageLoader;

import java.util.ArrayList;

public class FeedbackSelectPhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Compared with the slot index in onBindViewHolder to pick the add slot;
     * DeletePhotoClickListener decrements it.
     */
    public int photoCount;
    /**
     * Created by AddPhotoClickListener on the first add tap and reused after that.
     */
    public PopupWindow selectPhotoMenu;
    public RecyclerView recyclerView;
    /**
     * Created by SelectPhotoClickListener on the first preview tap and reused after that.
     */
    public Dialog photoReviewDialog;
    public String currentPhotoPath;
    public FillFeedbackActivity.OnPhotoRemovedListener photoChangeListener;
    /**
     * May be null or hold fewer than four entries; any slot without an entry is treated as empty.
     */
    public ArrayList<String> photoPaths;

    /**
     * context must be an Activity, because AddPhotoClickListener casts it to one.
     */
    public FeedbackSelectPhotoAdapter(Context context) {
        super();
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.clfb_feedback_photos_item, parent, false);
        final PhotoViewHolder viewHolder = new PhotoViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int index) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        String photoPath = null;
        // Guards against null, empty and too-short lists, so slots past the end count as empty and
        // get() never goes out of range.
        if (photoPaths != null && !photoPaths.isEmpty() && photoPaths.size() > index) {
            photoPath = photoPaths.get(index);
        }
        // TextUtils.isEmpty is true for both null and "", so an empty string in photoPaths is
        // handled like a missing photo.
        if (!TextUtils.isEmpty(photoPath)) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);

            viewHolder.photoLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setVisibility(View.GONE);
            // Converts 8dp to pixels with the system display metrics, for example 8 × density 2.0
            // = 16 px, truncated by the int cast.
            int corner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics());
            ImageConfig config = new ImageConfig(photoPath, null, 0, viewHolder.photoView, false, corner,
                    ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, null, false,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, null, false, false, null, false, null);
            ImageLoader.load(context, config);
            // New listeners are made on every bind so a recycled holder never keeps the path of an
            // earlier slot.
            viewHolder.photoView.setOnClickListener(new SelectPhotoClickListener(this, photoPath));
            viewHolder.deleteView.setOnClickListener(new DeletePhotoClickListener(this, photoPath));
        } else if (index == photoCount) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);

            viewHolder.addLayout.setVisibility(View.VISIBLE);
            viewHolder.photoLayout.setVisibility(View.GONE);
            viewHolder.addLayout.setOnClickListener(new AddPhotoClickListener(this));
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            viewHolder.itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    // fixed number of photo slots
    @Override
    public int getItemCount() {
        // Because index only runs from 0 to 3, a photoCount of 4 or more leaves no slot showing
        // the add button.
        return 4;
    }

    /**
     * Holds the views of one slot: the whole item, the photo group with its image and delete icon,
     * and the add group. Binding shows exactly one of the two groups for a filled slot or the add
     * slot.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public ImageView photoView;
        public ImageView deleteView;
        public RelativeLayout addLayout;
        public RelativeLayout photoLayout;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.fb_feedback_photo_item_rl);
            addLayout = itemView.findViewById(R.id.fb_feedback_photo_item_add_rl);
            photoView = itemView.findViewById(R.id.fb_feedback_photo_view_iv);
            deleteView = itemView.findViewById(R.id.fb_feedback_photo_item_delete);
            photoLayout = itemView.findViewById(R.id.fb_feedback_photo_view_rl);
        }
    }
}
