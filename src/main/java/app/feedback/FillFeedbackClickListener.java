/*
 * Click handler that opens FillFeedbackActivity with a plain intent carrying no extras; the
 * clicked view is ignored, so one instance can serve any button.
 */
package app.feedback;

import android.content.Intent;
import android.view.View;

import com.dratetia.module.feedback.FeedbackActivity;
import com.dratetia.module.feedback.FillFeedbackActivity;

public class FillFeedbackClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FillFeedbackClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, FillFeedbackActivity.class);
        this.activity.startActivity(intent);
    }
}
