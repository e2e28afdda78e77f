/*
 * Holds the views of one task row in a RecyclerView list: a drawee icon, a package image, and
 * title, progress, subtitle and submit texts. Each view is looked up once in the constructor, so
 * binding code can reach it without calling findViewById again.
 */
package com.tormeren.duobao.ui.task.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gewi.zcdzt.R;

@StabilityInferred(parameters = 0)
public final class TaskItemProviderViewHolder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView iconImage;
    public final ImageView packageImage;
    public final TextView titleText;
    public final TextView progressText;
    public final TextView subtitleText;
    public final TextView submitText;

    /**
     * findViewById returns null rather than throwing, so a field is null if the item layout lacks
     * that id.
     */
    public TaskItemProviderViewHolder(View itemView) {
        super(itemView);
        iconImage = itemView.findViewById(R.id.icon_img);
        packageImage = itemView.findViewById(R.id.package_img);
        titleText = itemView.findViewById(R.id.title_text);
        progressText = itemView.findViewById(R.id.progress_text);
        subtitleText = itemView.findViewById(R.id.subtitle_text);
        submitText = itemView.findViewById(R.id.submit_text);
    }
}
