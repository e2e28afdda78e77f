package com.dratetia.module.feedback;

/**
 * The form's answer to a removed photo (DeletePhotoClickListener drops the path from this$0).
 */
public class FillFeedbackActivity$PhotoRemovedHandler implements FillFeedbackActivity.OnPhotoRemovedListener {
    public final FillFeedbackActivity this$0;

    public FillFeedbackActivity$PhotoRemovedHandler(FillFeedbackActivity activity) {
        this.this$0 = activity;
    }
}
