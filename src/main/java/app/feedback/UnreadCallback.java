/*
 * Sets the unread indicator from an unread-status reply by calling ViewUtils.setGone.
 */
package app.feedback;

import android.text.TextUtils;

import com.dratetia.module.feedback.FeedbackActivity;

import api.UnreadResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import views.ViewUtils;

public class UnreadCallback implements Callback<UnreadResponse> {
    public final FeedbackActivity activity;

    public UnreadCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public void onFailure(Call<UnreadResponse> call, Throwable throwable) {
        ViewUtils.setGone(this.activity.unreadIndicator, false);
    }

    @Override
    public void onResponse(Call<UnreadResponse> call, Response<UnreadResponse> response) {
        UnreadResponse result = response.body();
        // Only a reply whose hasUnread equals the string "false" passes true; a network failure, a
        // null body, a nonzero code, missing data, or any other hasUnread value such as null or
        // "true" all pass false.
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            ViewUtils.setGone(this.activity.unreadIndicator, false);
        } else if (TextUtils.equals(result.getData().getHasUnread(), "false")) {
            ViewUtils.setGone(this.activity.unreadIndicator, true);
        } else {
            ViewUtils.setGone(this.activity.unreadIndicator, false);
        }
    }
}
