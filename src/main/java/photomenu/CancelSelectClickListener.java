package photomenu;

import android.view.View;

import com.dratetia.module.feedback.adapter.FeedbackSelectPhotoAdapter;

/**
 * The photo menu's cancel row: closes the menu.
 */
public class CancelSelectClickListener implements View.OnClickListener {
    public final FeedbackSelectPhotoAdapter adapter;

    public CancelSelectClickListener(FeedbackSelectPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.selectPhotoMenu.dismiss();
    }
}
