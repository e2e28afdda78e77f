package com.dratetia.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.adapter.FeedbackSelectPhotoAdapter;
import com.dratetia.module.feedback.ui.FeedbackPhotoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The feedback form: text, contact and up to four photos; sending goes on to the issue categories
 * (FeedbackIssueCategoriesActivity in the feedback flow), which upload the photos and submit.
 */
public class FillFeedbackActivity extends FeedbackPhotoActivity {
    public static final int REQUEST_TAKE_PHOTO = 4103;

    public final ArrayList<String> selectedPhotos = new ArrayList<>();
    public FeedbackSelectPhotoAdapter photoAdapter;
    public EditText contentView;
    public EditText contactView;

    /**
     * Called when the user removes a photo from the form.
     */
    public interface OnPhotoRemovedListener {
    }

    public static void enterFillFeedbackActivity(Context context, String issueId, String defaultCategory, HashMap<String, String> others) {
        Intent intent = new Intent(context, FillFeedbackActivity.class);
        intent.putExtra("categoryId", issueId);
        intent.putExtra("selectedCategoryId", defaultCategory);
        intent.putExtra("others", others);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.clfb_activity_fill_feedback;
    }

    @Override
    public boolean registerReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("receiver_finish_activity");
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clfb_fill_feedback));
        contentView = findViewById(R.id.fb_content_et);
        contactView = findViewById(R.id.fb_contact_et);
        RecyclerView photosView = findViewById(R.id.fb_photos_rv);
        photoAdapter = new FeedbackSelectPhotoAdapter(this);
        photoAdapter.recyclerView = photosView;
        photoAdapter.photoPaths = selectedPhotos;
        photoAdapter.photoChangeListener = new FillFeedbackActivity$PhotoRemovedHandler(this);
        photosView.setLayoutManager(new GridLayoutManager(this, 4));
        photosView.setAdapter(photoAdapter);
        findViewById(R.id.fb_submit_btn).setOnClickListener(v -> send());
    }

    /**
     * Goes on to pick the issue category with the written text and the photos.
     */
    public void send() {
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            app.toast.ToastUtils.show(this, getString(R.string.clfb_content_empty));
            return;
        }
        Intent intent = new Intent(this, FeedbackIssueCategoriesActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("inFeedbackFlow", true);
        intent.putExtra("content", content);
        intent.putExtra("contactInfo", contactView.getText().toString().trim());
        intent.putStringArrayListExtra("images", new ArrayList<>(selectedPhotos));
        startActivity(intent);
    }

    public void addPhotos(List<String> paths) {
        for (String path : paths) {
            if (selectedPhotos.size() < photoAdapter.getItemCount()) {
                selectedPhotos.add(path);
            }
        }
        photoAdapter.photoCount = selectedPhotos.size();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && photoAdapter.currentPhotoPath != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photoAdapter.currentPhotoPath);
            addPhotos(paths);
        }
    }

    @Override
    public void onPhotoResult(List<String> result) {
        addPhotos(result);
    }

    @Override
    public void onError(Throwable e) {
        app.toast.ToastUtils.show(this, getString(R.string.clfb_photo_error));
    }

    @Override
    public void onCancel() {
    }
}
