/*
 * Loads issue categories into FeedbackIssueCategoriesActivity. A reply with code 0 and a non-empty
 * list hides the alert, resets parentCategories, builds one category fragment, appends it to the
 * activity's fragments and calls showCategories. An empty list, a nonzero code, a null body or a
 * network failure shows an alert view instead. When FeedbackCounters.secondCounter is 3 or 6 and
 * the activity has a categoryId, only the subcategories of the matching category are shown, and
 * that category is recorded as a parent.
 */
package app.feedback;

import android.text.TextUtils;

import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.ui.fragment.FeedbackIssueCategoryFragment;

import java.util.ArrayList;

import api.ListResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueCategoriesCallback implements Callback<ListResponse<FeedbackTypeModel>> {
    public final FeedbackIssueCategoriesActivity activity;

    public IssueCategoriesCallback(FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity) {
        this.activity = feedbackIssueCategoriesActivity;
    }

    @Override
    public void onFailure(Call<ListResponse<FeedbackTypeModel>> call, Throwable throwable) {
        // A network failure marks the loading holder as failed rather than dismissing it, then
        // shows the network-error alert.
        if (!this.activity.isFinishingOrDestroyed()) {
            this.activity.requestCallHolder.fail();
            FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity = this.activity;
            feedbackIssueCategoriesActivity.alertView.showAlert(feedbackIssueCategoriesActivity.getString(R.string.clfb_network_error), R.drawable.clfb_alert_network_error);
        }
    }

    @Override
    public void onResponse(Call<ListResponse<FeedbackTypeModel>> call, Response<ListResponse<FeedbackTypeModel>> response) {
        if (!this.activity.isFinishingOrDestroyed()) {
            // The loading dialog is dismissed for any delivered response before the body is
            // inspected; the failure path below calls fail() on it as well.
            this.activity.requestCallHolder.dismiss();
            ListResponse<FeedbackTypeModel> result = response.body();
            if (result != null && result.getCode() == 0) {
                // Success with null or empty data shows the server message, if there is one, as a
                // toast plus the no-content alert, without calling fail().
                if (result.getData() == null || result.getData().isEmpty()) {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        app.toast.ToastUtils.show(this.activity, result.getMsg());
                    }
                    FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity = this.activity;
                    feedbackIssueCategoriesActivity.alertView.showAlert(feedbackIssueCategoriesActivity.getString(R.string.clfb_no_content), R.drawable.clfb_alert_no_content);
                    return;
                }
                this.activity.alertView.hideAlert();
                // Cleared before filtering so a repeated load does not keep parent entries from an
                // earlier response.
                this.activity.parentCategories.clear();
                ArrayList data = (ArrayList) result.getData();
                FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity2 = this.activity;
                boolean filterByCategory = false;

                if (FeedbackCounters.secondCounter == 6 || FeedbackCounters.secondCounter == 3) {
                    filterByCategory = true;
                }

                FeedbackIssueCategoryFragment fragment;
                if (filterByCategory && !TextUtils.isEmpty(feedbackIssueCategoriesActivity2.categoryId)) {
                    ArrayList lists = new ArrayList<>();
                    // Stops at the first category whose id equals categoryId; null entries and
                    // empty ids are skipped, and getSubCategories must not return null.
                    for (FeedbackTypeModel next : (ArrayList<FeedbackTypeModel>) data) {
                        if (next != null && !TextUtils.isEmpty(next.getId()) && next.getId().equals(this.activity.categoryId)) {
                            lists.addAll(next.getSubCategories());
                            this.activity.parentCategories.add(next);
                            break;
                        }
                    }
                    // Falls back to the full list when nothing matched or the match had no
                    // subcategories, and in that second case the match stays in parentCategories;
                    // for example, a categoryId absent from the data yields all top-level
                    // categories.
                    if (lists.size() == 0) {
                        lists.addAll(data);
                    }
                    fragment = FeedbackIssueCategoryFragment.newInstance(lists);
                } else {
                    fragment = FeedbackIssueCategoryFragment.newInstance(data);
                }
                // fragments is appended to, not replaced, so each successful load adds one more
                // fragment.
                this.activity.fragments.add(fragment);
                FeedbackIssueCategoriesActivity.showCategories(this.activity);
                return;
            }
            // A nonzero code or a null body gets fail() and the no-content alert, unlike the
            // network-error alert shown by onFailure.
            this.activity.requestCallHolder.fail();
            FeedbackIssueCategoriesActivity feedbackIssueCategoriesActivity3 = this.activity;
            feedbackIssueCategoriesActivity3.alertView.showAlert(feedbackIssueCategoriesActivity3.getString(R.string.clfb_no_content), R.drawable.clfb_alert_no_content);
        }
    }
}
