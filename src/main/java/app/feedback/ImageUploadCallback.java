/*
 * Handles the reply for one image in a sequential upload chain whose state lives in
 * FeedbackIssueCategoriesActivity. A success appends the returned temp path to uploadedImages and
 * increments uploadedCount; once the count equals the number of selected images, the counter
 * resets, the dialog closes and submitFeedback runs, otherwise uploadNextImage continues. Every
 * failure path shows a toast, zeroes the counter, clears uploadedImages and dismisses the dialog,
 * so the next attempt starts with empty results.
 */
package app.feedback;

import android.text.TextUtils;

import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;

import api.UploadResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageUploadCallback implements Callback<UploadResponse> {
    public final FeedbackIssueCategoriesActivity activity;

    public ImageUploadCallback(FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity) {
        this.activity = feedbackIssueCategoriesActivity;
    }

    @Override
    public void onFailure(Call<UploadResponse> call, Throwable throwable) {
        // Skipped once the activity is finishing or destroyed, so no toast or dialog call reaches
        // a dead window; the shared upload state is then left untouched.
        if (!this.activity.isFinishingOrDestroyed()) {
            this.activity.uploadDialog.dismiss();
            app.toast.ToastUtils.show(this.activity, "网络异常，请稍后重试");

            FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity = this.activity;
            feedbackIssueCategoriesActivity.uploadedCount = 0;
            feedbackIssueCategoriesActivity.uploadedImages.clear();
        }
    }

    @Override
    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
        if (!this.activity.isFinishingOrDestroyed()) {
            UploadResponse result = response.body();
            if (result != null) {
                // A nonzero code rejects this image and aborts the whole batch.
                if (result.getCode() != 0) {
                    app.toast.ToastUtils.show(this.activity, "图片上传失败，请重新尝试");
                    FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity = this.activity;
                    feedbackIssueCategoriesActivity.uploadedCount = 0;
                    feedbackIssueCategoriesActivity.uploadedImages.clear();
                    this.activity.uploadDialog.dismiss();
                    return;
                }
                // Expects data to be non-null whenever code is 0.
                String str = (String) result.getData().get("temp");
                // An empty or missing temp path counts as a failed upload.
                if (!TextUtils.isEmpty(str)) {
                    this.activity.uploadedImages.add(str);
                    FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity2 = this.activity;
                    int count = feedbackIssueCategoriesActivity2.uploadedCount + 1;
                    feedbackIssueCategoriesActivity2.uploadedCount = count;
                    // Example: with 3 selected images, replies one and two call uploadNextImage
                    // and the third brings the count to 3, which triggers submitFeedback;
                    // uploadedImages is kept for that call while only the counter is zeroed.
                    if (count == feedbackIssueCategoriesActivity2.selectedImages.size()) {

                        FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity3 = this.activity;
                        feedbackIssueCategoriesActivity3.uploadedCount = 0;
                        feedbackIssueCategoriesActivity3.uploadDialog.dismiss();
                        this.activity.submitFeedback();
                        return;
                    }
                    FeedbackIssueCategoriesActivity.uploadNextImage(this.activity);
                    return;
                }
                app.toast.ToastUtils.show(this.activity, "图片上传失败，请重新尝试");
                FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity4 = this.activity;
                feedbackIssueCategoriesActivity4.uploadedCount = 0;
                feedbackIssueCategoriesActivity4.uploadedImages.clear();
                this.activity.uploadDialog.dismiss();
                return;
            }
            // A null body, as Retrofit gives for a non-2xx status, fails the same way.
            app.toast.ToastUtils.show(this.activity, "图片上传失败，请重新尝试");
            FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity5 = this.activity;
            feedbackIssueCategoriesActivity5.uploadedCount = 0;
            feedbackIssueCategoriesActivity5.uploadedImages.clear();
            this.activity.uploadDialog.dismiss();
        }
    }
}
