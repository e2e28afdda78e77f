/*
 * Removes one photo from the feedback form when its delete icon is tapped, by editing the
 * selected-photo list reached through the adapter's photoChangeListener.
 */
package com.dratetia.module.feedback.adapter;

import android.view.View;

import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.module.feedback.FillFeedbackActivity$PhotoRemovedHandler;

public class DeletePhotoClickListener implements View.OnClickListener {

    public final FeedbackSelectPhotoAdapter adapter;
    public final String photoUrl;

    public DeletePhotoClickListener(FeedbackSelectPhotoAdapter adapter, String photoUrl) {
        this.adapter = adapter;
        this.photoUrl = photoUrl;
    }

    @Override
    public void onClick(View v) {
        // photoCount drops even when no listener is set, which moves the add slot chosen in
        // onBindViewHolder one place back.
        adapter.photoCount--;
        FillFeedbackActivity.OnPhotoRemovedListener listener = adapter.photoChangeListener;
        if (listener != null) {
            // The cast needs the listener to be a PhotoRemovedHandler; any other implementation
            // throws ClassCastException here.
            FillFeedbackActivity$PhotoRemovedHandler handler = (FillFeedbackActivity$PhotoRemovedHandler) listener;
            handler.this$0.selectedPhotos.remove(photoUrl);
            handler.this$0.photoAdapter.notifyDataSetChanged();
        }
    }
}
