/*
 * Shows a feedback record's photo URLs as a grid of image cells. Each non-empty URL is loaded into
 * its cell through the shared image loader and gets a click listener carrying that URL. Empty URLs
 * hide their cell. The list is passed in at construction and read directly during binding.
 */
package com.dratetia.module.feedback.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.imageload.ImageLoader;

import com.dratetia.module.feedback.R;
import com.dratetia.support.climageloader.ImageConfig;

import java.util.List;

public class FeedbackRecordsPhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<String> photoUrls;

    public Dialog dialog;

    public FeedbackRecordsPhotoAdapter(Context context, List<String> urls) {
        this.context = context;
        this.photoUrls = urls;
    }

    @Override
    public int getItemCount() {
        // A null URL list is shown as empty.
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        final String url = photoUrls.get(position);
        // Null and empty URLs both take the hidden branch.
        if (!TextUtils.isEmpty(url)) {
            // Visibility is set in both branches because cells are reused across URLs.
            viewHolder.container.setVisibility(View.VISIBLE);

            // Arguments are positional and must follow the ImageConfig constructor order; only the
            // URL and the target image view vary per cell.
            ImageConfig config = new ImageConfig(url, null, 0, viewHolder.imageView, false, 0,
                    ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, null, false,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, null, false, false, null, false, null);

            ImageLoader.load(context, config);
            viewHolder.imageView.setOnClickListener(new RecordPhotoClickListener(this, url));
        } else {
            viewHolder.container.setVisibility(View.GONE);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.clfb_feedback_record_photo_item, parent, false);
        return new PhotoViewHolder(view);
    }


    /**
     * ViewHolder
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView imageView;

        /**
         * Views are looked up once so binding does no searches.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.fb_feedback_record_photo_ll);
            imageView = (ImageView) itemView.findViewById(R.id.fb_feedback_record_photo_iv);
        }
    }

}
