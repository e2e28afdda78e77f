package photomenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratetia.module.feedback.adapter.FeedbackSelectPhotoAdapter;
import com.dratetia.support.photomaster.CLPMPhotoActivity;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;

/**
 * The photo menu's album row: opens the photo picker for the free slots; its answer comes back to
 * the form's onPhotoResult.
 */
public class SelectPictureClickListener implements View.OnClickListener {
    public final FeedbackSelectPhotoAdapter adapter;

    public SelectPictureClickListener(FeedbackSelectPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.selectPhotoMenu.dismiss();
        CLPMPickPhotoOptions.Builder builder = new CLPMPickPhotoOptions.Builder();
        builder.maxCount = adapter.getItemCount() - adapter.photoCount;
        Intent intent = new Intent(adapter.context, CLPMMultiPhotoPickerActivity.class)
                .putExtra("options", new CLPMPickPhotoOptions(builder.validate()));
        ((Activity) adapter.context).startActivityForResult(intent, CLPMPhotoActivity.REQUEST_PICK_PHOTO);
    }
}
