/*
 * Switches a feedback record's text between a five-line collapsed view and the full text. The
 * state is kept in the model, so rebinding the row can restore it.
 */
package com.dratetia.module.feedback.adapter;

import android.view.View;

import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackRecordModel;

public class RecordExpandClickListener implements View.OnClickListener {
    public final FeedbackRecordsAdapter adapter;
    public final FeedbackRecordModel model;
    public final FeedbackRecordsAdapter.RecordViewHolder holder;
    public final int position;

    public RecordExpandClickListener(FeedbackRecordsAdapter adapter, FeedbackRecordModel model, FeedbackRecordsAdapter.RecordViewHolder holder, int position) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The model's flag decides the direction, so each tap flips the state it set on the tap
        // before.
        if (model.isExpanded()) {
            model.setExpanded(false);
            holder.contentView.setMaxLines(5);
            holder.expandView.setText(R.string.clfb_expand);
            // notifyItemChanged rebinds the row at the position captured when the listener was
            // made, so the adapter's bind code sees the updated flag.
            this.adapter.notifyItemChanged(position);
        } else {
            model.setExpanded(true);
            // Integer.MAX_VALUE removes any practical line limit.
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
            holder.expandView.setText(R.string.clfb_close);
            this.adapter.notifyItemChanged(position);
        }
    }
}
