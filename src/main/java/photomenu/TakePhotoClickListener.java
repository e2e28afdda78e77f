package photomenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dratetia.module.feedback.adapter.FeedbackSelectPhotoAdapter;
import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.support.clutils.utils.FileUtils;

import java.io.File;

/**
 * The photo menu's camera row: the camera writes into a new file whose path the adapter keeps
 * as currentPhotoPath until the form gets the camera's answer.
 */
public class TakePhotoClickListener implements View.OnClickListener {
    public final FeedbackSelectPhotoAdapter adapter;

    public TakePhotoClickListener(FeedbackSelectPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.selectPhotoMenu.dismiss();
        File file = FileUtils.cearteTempFile(adapter.context, "jpg");
        adapter.currentPhotoPath = file.getPath();
        Uri uri = FileProvider.getUriForFile(adapter.context, adapter.context.getPackageName() + ".compat.rootFileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) adapter.context).startActivityForResult(intent, FillFeedbackActivity.REQUEST_TAKE_PHOTO);
    }
}
