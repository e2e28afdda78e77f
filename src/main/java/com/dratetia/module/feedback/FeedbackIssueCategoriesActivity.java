package com.dratetia.module.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.ui.fragment.FeedbackIssueCategoryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.feedback.BaseFeedbackActivity;
import app.feedback.ImageUploadCallback;
import app.feedback.IssueCategoriesCallback;
import app.model.ApiResponse;
import app.remote.FeedbackApi;
import app.remote.PhotoUploadApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ServiceLocator;

/**
 * The issue categories, one level a page. Picked to fill a form, the chosen path goes back as
 * "selectIssueCategory"; in the feedback flow (from FillFeedbackActivity) picking a final category
 * uploads the photos one by one and submits the feedback.
 */
public class FeedbackIssueCategoriesActivity extends BaseFeedbackActivity {
    public interface OnIssueCategoryClickListener {
    }

    public interface CategorySelectListener extends OnIssueCategoryClickListener {
    }

    public PageAlertView alertView;
    public String categoryId;
    public String selectedCategoryId;
    public boolean inFeedbackFlow;
    public final CategorySelectListener categoryListener = new FeedbackIssueCategoriesActivity$IssueCategoryClickHandler(this);
    public final ArrayList<FeedbackTypeModel> parentCategories = new ArrayList<>();
    public final ArrayList<FeedbackTypeModel> selectedCategories = new ArrayList<>();
    /** The category pages, one per level. */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<Fragment> pages = fragments;
    /** Pages a flow shows after the categories; with none the pick submits at once. */
    public final ArrayList<Fragment> extraPages = new ArrayList<>();
    public int pageIndex;
    public final ArrayList<String> selectedImages = new ArrayList<>();
    public final ArrayList<String> uploadedImages = new ArrayList<>();
    public int uploadedCount;
    public dialog.LoadingDialog uploadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.clfb_activity_issue_categories;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clfb_issue_category));
        alertView = findViewById(R.id.alert_view);
        uploadDialog = new dialog.LoadingDialog(this);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        selectedCategoryId = intent.getStringExtra("selectedCategoryId");
        inFeedbackFlow = intent.getBooleanExtra("inFeedbackFlow", false);
        ArrayList<String> images = intent.getStringArrayListExtra("images");
        if (images != null) {
            selectedImages.addAll(images);
        }
        requestCallHolder.show();
        ServiceLocator.get(FeedbackApi.class).fetchCategories().enqueue(new IssueCategoriesCallback(this));
    }

    public static void showCategories(FeedbackIssueCategoriesActivity activity) {
        showLastFragment(activity);
    }

    public static void showLastFragment(FeedbackIssueCategoriesActivity activity) {
        activity.pageIndex = activity.fragments.size() - 1;
        showPage(activity);
    }

    public static void showPage(FeedbackIssueCategoriesActivity activity) {
        int index = activity.pageIndex;
        Fragment page = index < activity.pages.size() ? activity.pages.get(index) : activity.extraPages.get(index - activity.pages.size());
        androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fb_issue_category_container, page);
        if (index > 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * The feedback flow's last step: the photos go up first (ImageUploadCallback calls
     * submitFeedback after the last one), without photos the feedback is sent at once.
     */
    public void submitSelection() {
        uploadedCount = 0;
        uploadedImages.clear();
        if (selectedImages.isEmpty()) {
            submitFeedback();
            return;
        }
        uploadDialog.show();
        uploadNextImage(this);
    }

    public static void uploadNextImage(FeedbackIssueCategoriesActivity activity) {
        File file = new File(activity.selectedImages.get(activity.uploadedCount));
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), file);
        ServiceLocator.get(PhotoUploadApi.class).uploadImage(1, image).enqueue(new ImageUploadCallback(activity));
    }

    public void submitFeedback() {
        Intent intent = getIntent();
        String category = selectedCategories.size() > 0 ? selectedCategories.get(0).getId() : "";
        String subCategory = selectedCategories.size() > 1 ? selectedCategories.get(1).getId() : "";
        String subCategory3 = selectedCategories.size() > 2 ? selectedCategories.get(2).getId() : "";
        HashMap<?, ?> others = (HashMap<?, ?>) intent.getSerializableExtra("others");
        String extraInfo = others == null ? "" : new com.google.gson.Gson().toJson(others);
        requestCallHolder.show();
        ServiceLocator.get(FeedbackApi.class).submitFeedback("", category, subCategory, subCategory3,
                intent.getStringExtra("content"), intent.getStringExtra("contactInfo"),
                TextUtils.join(",", uploadedImages), extraInfo).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                requestCallHolder.dismiss();
                ApiResponse result = response.body();
                if (result == null || result.getCode() != 0) {
                    String msg = result == null ? null : result.getMsg();
                    app.toast.ToastUtils.show(FeedbackIssueCategoriesActivity.this,
                            TextUtils.isEmpty(msg) ? getString(R.string.clfb_submit_failed) : msg);
                    return;
                }
                app.toast.ToastUtils.show(FeedbackIssueCategoriesActivity.this, getString(R.string.clfb_submit_success));
                // The form closes too; the records show the sent feedback.
                LocalBroadcastManager.getInstance(FeedbackIssueCategoriesActivity.this).sendBroadcast(new Intent("receiver_finish_activity"));
                startActivity(new Intent(FeedbackIssueCategoriesActivity.this, FeedbackRecordsActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (!isFinishingOrDestroyed()) {
                    requestCallHolder.fail();
                    app.toast.ToastUtils.show(FeedbackIssueCategoriesActivity.this, getString(R.string.clfb_network_error));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (fragments.size() > 1) {
            fragments.remove(fragments.size() - 1);
            selectedCategories.remove(selectedCategories.size() - 1);
            pageIndex = fragments.size() - 1;
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }
}
