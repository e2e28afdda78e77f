/*
 * Shows a feedback record's photo full-screen in a dialog when it is tapped. The dialog is built
 * on the first tap and cached in adapter.dialog. Each tap loads its own URL into the shared image
 * view before showing the dialog, and tapping the dialog's outer layout dismisses it.
 */
package com.dratetia.module.feedback.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratetia.module.feedback.R;
import com.dratetia.support.climageloader.ImageConfig;

import app.imageload.ImageLoader;

public class RecordPhotoClickListener implements View.OnClickListener {
    public final FeedbackRecordsPhotoAdapter adapter;
    public final String photoUrl;

    public RecordPhotoClickListener(FeedbackRecordsPhotoAdapter adapter, String photoUrl) {
        this.adapter = adapter;
        this.photoUrl = photoUrl;
    }

    @Override
    public void onClick(View v) {
        // Later taps reuse this dialog, so it stays tied to the adapter's context at the time it
        // was built.
        if (adapter.dialog == null) {
            adapter.dialog = new Dialog(adapter.context, R.style.clfb_NoBackDialog);
            // requestWindowFeature must come before setContentView, or Android throws.
            adapter.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adapter.dialog.setContentView(R.layout.clfb_dialog_show_photo);
            ((LinearLayout) adapter.dialog.findViewById(R.id.fb_feedback_photo_review_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.dialog.dismiss();
                }
            });
        }
        // The image view is looked up on every tap because the dialog is shared while each
        // listener carries a different URL.
        ImageView photoReview = adapter.dialog.findViewById(R.id.fb_feedback_photo_review_iv);
        // Corner radius 0 shows the full photo unrounded.
        ImageConfig imageConfig = new ImageConfig(photoUrl, null, 0, photoReview, false, 0,
                ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, null, false,
                Integer.MIN_VALUE, Integer.MIN_VALUE, null, false, false, null, false, null);
        ImageLoader.load(adapter.context, imageConfig);
        adapter.dialog.show();
    }
}
