package com.dratetia.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.ListResponse;
import app.remote.FeedbackApi;

import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.ui.setting.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.ServiceLocator;

/** Feedback from the Mine tab's settings: text, a picked picture and a category reach the server and the records. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendTest {
    private LoggedInUser user;

    @Before
    public void start() throws IOException {
        user = new LoggedInUser(false);
    }

    @After
    public void stop() {
        user.stop();
    }

    /** Clicks the row at position of the list that the last category page shows. */
    private static void pickCategory(FeedbackIssueCategoriesActivity categories, int position) {
        LoggedInUser.await(() -> categories.fragments.size() > 0 && categories.fragments.get(categories.fragments.size() - 1).getView() != null);
        RecyclerView list = categories.fragments.get(categories.fragments.size() - 1).getView().findViewById(R.id.fb_issue_category_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fb_issue_category_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackWithAPictureReachesTheServerAndTheRecords() throws IOException {
        LoggedInUser.openMineTab().findViewById(com.gewi.zcdzt.R.id.iv_setting).performClick();
        LoggedInUser.next(SettingActivity.class).findViewById(com.gewi.zcdzt.R.id.feedback_layout).performClick();
        FillFeedbackActivity fill = LoggedInUser.next(FillFeedbackActivity.class);
        fill.contentView.setText("提现三天了还没到账");

        RecyclerView photos = fill.findViewById(R.id.fb_photos_rv);
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 400);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_feedback_photo_item_add_rl).performClick();
        fill.photoAdapter.selectPhotoMenu.getContentView().findViewById(R.id.select_picture_tv).performClick();
        Intent pick = shadowOf(fill).getNextStartedActivityForResult().intent;
        File picture = new File(fill.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photoData", paths));
        assertEquals(paths, fill.selectedPhotos);

        fill.findViewById(R.id.fb_submit_btn).performClick();
        FeedbackIssueCategoriesActivity categories = LoggedInUser.next(FeedbackIssueCategoriesActivity.class);
        pickCategory(categories, 0);
        pickCategory(categories, 0);
        LoggedInUser.await(categories::isFinishing);

        List<FeedbackRecordModel> held = ServiceLocator.get(FeedbackApi.class).fetchList("1", "20").execute().body().getData();
        assertEquals(1, held.size());
        assertEquals("提现三天了还没到账", held.get(0).getContent());
        assertEquals("提现问题", held.get(0).getCategoryDesc());
        assertEquals("提现未到账", held.get(0).getSubCategoryDesc());
        assertEquals(1, held.get(0).getImageUrl().size());
        assertTrue(fill.isFinishing());

        FeedbackRecordsActivity records = LoggedInUser.next(FeedbackRecordsActivity.class);
        LoggedInUser.await(() -> records.adapter.items.size() == 1);
        assertEquals("提现三天了还没到账", records.adapter.items.get(0).getContent());
    }
}
