/*
 * Binds feedback records into rows below the optional footer logic of the base adapter. Type 1
 * records show a car number and a dash-joined category path on white. Other records show the user
 * name in the same view on light blue. Long content gets an expand toggle from a line estimate.
 * Times are formatted from seconds, and image URLs feed a nested 4-column photo grid.
 */
package com.dratetia.module.feedback.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.dratetia.support.clutils.utils.DimensionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 反馈记录列表适配器
 *
 */
public class FeedbackRecordsAdapter extends FeedbackHeaderFooterAdapter<FeedbackRecordsAdapter.RecordViewHolder, FeedbackRecordModel> {
    /**
     * Must be an Activity, since binding reads screen metrics through it.
     */
    public Context context;

    public FeedbackRecordsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecordViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clfb_feedback_record_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecordViewHolder holder, int position) {
        final FeedbackRecordModel record = position < 0 ? null : items.get(position);

        // Type 1 rows reuse the car number view for the car number; other rows reuse it for the
        // user name.
        if (record.getType() == 1) {
            if (!TextUtils.isEmpty(record.getCarNumber())) {
                holder.carNoView.setVisibility(View.VISIBLE);
                holder.carNoView.setText(record.getCarNumber());
            } else {
                holder.carNoView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(record.getCategoryDesc())) {
                holder.categoryView.setVisibility(View.VISIBLE);
                // Builds the path from up to three levels, skipping empty ones. For example, "A",
                // "B" and an empty third level give "A-B".
                StringBuilder categoryBuilder = new StringBuilder();
                categoryBuilder.append(record.getCategoryDesc());
                if (!TextUtils.isEmpty(record.getSubCategoryDesc())) {
                    categoryBuilder.append("-");
                    categoryBuilder.append(record.getSubCategoryDesc());
                }
                if (!TextUtils.isEmpty(record.getSubCategory3Desc())) {
                    categoryBuilder.append("-");
                    categoryBuilder.append(record.getSubCategory3Desc());
                }
                holder.categoryView.setText(categoryBuilder.toString());
            } else {
                holder.categoryView.setVisibility(View.GONE);
            }
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.clfb_white));
        } else {
            if (!TextUtils.isEmpty(record.getUserName())) {
                holder.carNoView.setVisibility(View.VISIBLE);
                holder.carNoView.setText(record.getUserName());
            } else {
                holder.carNoView.setVisibility(View.GONE);
            }
            holder.categoryView.setVisibility(View.GONE);
            // Reply-style rows never show a category.
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.clfb_bg_light_blue));
        }
        // 内容
        if (!TextUtils.isEmpty(record.getContent())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(record.getContent());
            // Estimate whether the content takes more than five lines
            String content = record.getContent();
            // A rough pixel width of one character: the text size in pixels, rounded.
            // For example, 28.0 + 0.5 gives 28.
            int charWidth = (int) (holder.contentView.getTextSize() + 0.5F);
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Subtracts 10dp of padding on each side. For example, width 1080 with dip2px(10)
            // returning 30 and a char width of 28 gives 1020 / 28 = 36 chars per line.
            int charsPerLine = (metrics.widthPixels - DimensionUtils.dip2px(10.0F) * 2) / charWidth;
            int length = content.length();
            int lines = length / charsPerLine;
            // Expand shows only past five full lines. With 36 per line, 200 chars give 5 lines
            // remainder 20 and show it, while 180 chars give exactly 5 and hide it.
            if (lines > 5 || (lines == 5 && length % charsPerLine > 0)) {
                holder.expandView.setVisibility(View.VISIBLE);
                // The expanded flag lives on the record, so the state survives holder reuse.
                if (record.isExpanded()) {
                    holder.contentView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandView.setText(R.string.clfb_close);
                } else {
                    holder.contentView.setMaxLines(5);
                    holder.expandView.setText(R.string.clfb_expand);
                }
                holder.expandView.setOnClickListener(new RecordExpandClickListener(this, record, holder, position));
            } else {
                holder.expandView.setVisibility(View.GONE);
            }
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.expandView.setVisibility(View.GONE);
        }

        // 时间
        Long cTime = record.getcTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // cTime is in seconds and is scaled to milliseconds. A missing time falls back to now.
        Long time = cTime == null ? Long.valueOf(System.currentTimeMillis()) : Long.valueOf(cTime.longValue() * 1000L);
        // Replaces the constructor pattern, so the date shows to the minute with two spaces before
        // the time.
        format.applyPattern("yyyy-MM-dd  HH:mm");
        holder.dateView.setText(format.format(new Date(time.longValue())));
        // 图片
        if (record.getImageUrl() != null && !record.getImageUrl().isEmpty()) {
            if (!record.getImageUrl().isEmpty()) {
                holder.imagesView.setVisibility(View.VISIBLE);
                // A new photo adapter and grid layout are set on every bind.
                FeedbackRecordsPhotoAdapter photoAdapter = new FeedbackRecordsPhotoAdapter(context, record.getImageUrl());
                holder.imagesView.setLayoutManager(new GridLayoutManager(context, 4));
                holder.imagesView.setAdapter(photoAdapter);
            }
        } else {
            holder.imagesView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Same position-based ids as the base adapter.
        return position;
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView carNoView;
        public TextView categoryView;
        public TextView dateView;
        public RecyclerView imagesView;
        public LinearLayout itemLayout;
        public TextView expandView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.fb_record_content_tv);
            carNoView = (TextView) itemView.findViewById(R.id.fb_record_car_no_tv);

            categoryView = (TextView) itemView.findViewById(R.id.fb_record_category_tv);
            dateView = (TextView) itemView.findViewById(R.id.fb_record_date_tv);
            imagesView = (RecyclerView) itemView.findViewById(R.id.fb_record_imgs_rv);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.fb_record_item_ll);
            expandView = (TextView) itemView.findViewById(R.id.clfb_content_expandTv);
        }
    }
}
