/*
 * Previews a photo chosen on the feedback form in a dialog when its thumbnail is tapped. The
 * dialog is created once and stored in the adapter's photoReviewDialog, so every slot shares it.
 * Each tap loads its own photoUrl into the dialog's image view and then shows it, and tapping the
 * outer layout dismisses it.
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

public class SelectPhotoClickListener implements View.OnClickListener {
    public final FeedbackSelectPhotoAdapter adapter;
    public final String photoUrl;

    public SelectPhotoClickListener(FeedbackSelectPhotoAdapter adapter, String photoUrl) {
        this.adapter = adapter;
        this.photoUrl = photoUrl;
    }

    @Override
    public void onClick(View v) {
        // Built only on the first tap. Later taps reuse it, bound to the adapter's context of that
        // moment.
        if (adapter.photoReviewDialog == null) {
            adapter.photoReviewDialog = new Dialog(adapter.context, R.style.clfb_NoBackDialog);
            // The title feature must be requested before setContentView, or Android throws.
            adapter.photoReviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adapter.photoReviewDialog.setContentView(R.layout.clfb_dialog_show_photo);
            ((LinearLayout) adapter.photoReviewDialog.findViewById(R.id.fb_feedback_photo_review_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.photoReviewDialog.dismiss();
                }
            });
        }
        // Looked up on every tap, since the shared dialog must show the path of whichever slot was
        // tapped.
        ImageView photoReview = adapter.photoReviewDialog.findViewById(R.id.fb_feedback_photo_review_iv);
        // Radius 0 shows the full photo square-cornered, unlike the 8dp rounded thumbnail in the
        // slot.
        ImageConfig imageConfig = new ImageConfig(photoUrl, null, 0, photoReview, false, 0,
                ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, null, false,
                Integer.MIN_VALUE, Integer.MIN_VALUE, null, false, false, null, false, null);
        ImageLoader.load(adapter.context, imageConfig);

        // The image is requested before show(), so the dialog opens on the newly tapped photo.
        adapter.photoReviewDialog.show();
    }
}
