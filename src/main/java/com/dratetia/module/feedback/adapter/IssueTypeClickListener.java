/*
 * Handles a tap on an issue category. The tapped model is added to the activity's
 * selectedCategories, and the activity then either moves on within the feedback flow or returns
 * the selection to its caller. All of this goes through the adapter's listener, which must be an
 * IssueCategoryClickHandler.
 */
package com.dratetia.module.feedback.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity$IssueCategoryClickHandler;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

public class IssueTypeClickListener implements View.OnClickListener {
    public final FeedbackIssueCategoryAdapter adapter;
    public final FeedbackTypeModel model;

    public IssueTypeClickListener(FeedbackIssueCategoryAdapter adapter, FeedbackTypeModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        FeedbackIssueCategoriesActivity.OnIssueCategoryClickListener listener = adapter.listener;
        // With no listener set, the tap does nothing.
        if (listener != null) {
            FeedbackIssueCategoriesActivity$IssueCategoryClickHandler handler = (FeedbackIssueCategoriesActivity$IssueCategoryClickHandler) listener;
            // The model is added before branching, so both the submit path and the result path
            // include it.
            handler.this$0.selectedCategories.add(model);
            FeedbackIssueCategoriesActivity activity = handler.this$0;
            if (activity.inFeedbackFlow) {
                // With no extra pages the selection is submitted at once. Otherwise pageIndex is
                // set to pages.size(), one past the last existing index (three pages give 3),
                // before showPage runs.
                if (activity.extraPages.isEmpty()) {
                    activity.submitSelection();
                } else {
                    activity.pageIndex = activity.pages.size();
                    FeedbackIssueCategoriesActivity.showPage(activity);
                }
            } else {
                // Outside the feedback flow the whole list goes back under "selectIssueCategory"
                // with RESULT_OK, and the activity finishes.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectIssueCategory", activity.selectedCategories);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
