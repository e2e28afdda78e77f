/*
 * Toolbar menu handler that opens FeedbackRecordsActivity when the item with id 1 is clicked.
 */
package app.feedback;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dratetia.module.feedback.FeedbackActivity;
import com.dratetia.module.feedback.FeedbackRecordsActivity;

public class MenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final FeedbackActivity activity;

    public MenuClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            Intent intent = new Intent(this.activity, FeedbackRecordsActivity.class);
            this.activity.startActivity(intent);
        }
        // Returns false even after handling id 1, so the toolbar sees the click as unhandled;
        // other ids do nothing.
        return false;
    }
}
