package com.dratetia.module.feedback;

/**
 * The categories screen's answer to a tapped category (IssueTypeClickListener and
 * SubCategoryClickListener act on this$0).
 */
public class FeedbackIssueCategoriesActivity$IssueCategoryClickHandler implements FeedbackIssueCategoriesActivity.CategorySelectListener {
    public final FeedbackIssueCategoriesActivity this$0;

    public FeedbackIssueCategoriesActivity$IssueCategoryClickHandler(FeedbackIssueCategoriesActivity activity) {
        this.this$0 = activity;
    }
}
