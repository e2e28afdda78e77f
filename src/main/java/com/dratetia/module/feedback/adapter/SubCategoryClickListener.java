/*
 * Handles a tap on a category that may have children. The model is added to the activity's
 * selectedCategories. When it has sub-categories, a new FeedbackIssueCategoryFragment listing them
 * is appended to the activity's fragments and displayed. The adapter's listener must be an
 * IssueCategoryClickHandler, and with no listener the tap does nothing.
 */
package com.dratetia.module.feedback.adapter;

import android.view.View;

import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity$IssueCategoryClickHandler;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.ui.fragment.FeedbackIssueCategoryFragment;

import java.util.ArrayList;

public class SubCategoryClickListener implements View.OnClickListener {

    public final FeedbackIssueCategoryAdapter adapter;
    public final FeedbackTypeModel model;

    public SubCategoryClickListener(FeedbackIssueCategoryAdapter adapter, FeedbackTypeModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        FeedbackIssueCategoriesActivity.OnIssueCategoryClickListener listener = adapter.listener;
        if (listener != null) {
            FeedbackIssueCategoriesActivity$IssueCategoryClickHandler handler = (FeedbackIssueCategoriesActivity$IssueCategoryClickHandler) listener;
            // The model is recorded even when it has no sub-categories; in that case the screen
            // stays as it is.
            handler.this$0.selectedCategories.add(model);
            if (model.getSubCategories() != null && !model.getSubCategories().isEmpty()) {
                // The raw ArrayList cast needs getSubCategories to return an ArrayList at runtime;
                // any other List type throws ClassCastException.
                FeedbackIssueCategoryFragment fragment = FeedbackIssueCategoryFragment.newInstance((ArrayList) model.getSubCategories());
                handler.this$0.fragments.add(fragment);
                // Called after the add, so the last fragment shown is the one just created; each
                // tap on such a category adds one more level.
                FeedbackIssueCategoriesActivity.showLastFragment(handler.this$0);
            }
        }
    }
}
