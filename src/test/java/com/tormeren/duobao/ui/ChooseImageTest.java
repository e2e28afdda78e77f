package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.CLPMActionActivity;
import com.dratetia.support.photomaster.pickPhoto.CLPMAlbumsActivity;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMAlbumsAdapter;
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMMultiPhotoPickerAdapter;
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;
import com.gewi.zcdzt.R;
import com.tormeren.duobao.ui.setting.SettingActivity;
import com.tormeren.duobao.widget.dialog.ChoiceDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.StandInServer;

/**
 * A page (on one of the bridge's hosts) in the in-app browser asks for a photo (bridge `chooseImage`):
 * from the camera (type 1), which takes it; or (type 0) from "相册": the picker lists the gallery, a tap
 * picks a photo into the strip below, a tap in the strip unpicks it, and the photo picked is confirmed.
 * The page uploads the photo and gets its address back. The picker's album screen lists the gallery's
 * albums and the one chosen fills the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseImageTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    private CommonBrowserActivity activity;
    private ShadowWebView web;

    @Test
    public void aPhotoTakenForThePageIsUploadedAndItsAddressAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        askForAPhoto(1);

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CLPMCameraActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CLPMCameraActivity camera = Robolectric.buildActivity(CLPMCameraActivity.class, request.intent).setup().get();
        camera.findViewById(R.id.clpm_capture_tv).performClick();
        waitFor(() -> camera.photoTaken);
        assertEquals(View.VISIBLE, camera.confirmLayout.getVisibility());
        assertEquals("完成", camera.nextButton.getText().toString());
        camera.nextButton.performClick();
        assertTrue(camera.isFinishing());

        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(),
                shadowOf(camera).getResultIntent());
        assertTheAddressAnswersThePage();
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsUploadedAndItsAddressAnswered() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new Gallery(picture.getPath(), "Camera"));

        askForAPhoto(0);
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).listener.onItemSelected(0);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CLPMActionActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        CLPMActionActivity action = Robolectric.buildActivity(CLPMActionActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult list = shadowOf(action).getNextStartedActivityForResult();
        CLPMMultiPhotoPickerActivity picker = Robolectric.buildActivity(CLPMMultiPhotoPickerActivity.class, list.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.clpm_photos_rv);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        CLPMMultiPhotoPickerAdapter.PhotoViewHolder cell =
                (CLPMMultiPhotoPickerAdapter.PhotoViewHolder) grid.findViewHolderForAdapterPosition(0);

        cell.image.performClick();
        waitFor(() -> picker.selectedRecyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("1", picker.selectedCountView.getText().toString());
        picker.selectedRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, picker.selectedPhotoAdapter.getItemCount());
        assertEquals("0", picker.selectedCountView.getText().toString());
        assertTrue(!cell.selector.isSelected());

        cell.image.performClick();
        picker.findViewById(R.id.clpm_confirm_tv).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(action).receiveResult(list.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        assertTheAddressAnswersThePage();
    }

    @Test
    public void anAlbumChosenOnTheAlbumScreenFillsThePickerGrid() {
        ShadowContentResolver.registerProviderInternal("media", new Gallery("/sdcard/a.jpg", "Camera", "/sdcard/b.jpg", "Screenshots", "/sdcard/c.jpg", "Camera"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CLPMMultiPhotoPickerActivity.class);
        CLPMMultiPhotoPickerActivity picker = Robolectric.buildActivity(CLPMMultiPhotoPickerActivity.class, start).setup().get();
        RecyclerView grid = picker.findViewById(R.id.clpm_photos_rv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        picker.findViewById(R.id.clpm_albums_tv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        CLPMAlbumsActivity albums = Robolectric.buildActivity(CLPMAlbumsActivity.class, request.intent).setup().get();
        RecyclerView list = albums.findViewById(R.id.clpm_albums_rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        CLPMAlbumsAdapter.AlbumViewHolder screenshots = (CLPMAlbumsAdapter.AlbumViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Screenshots（1）", screenshots.name.getText().toString());
        assertEquals("Camera（2）", ((CLPMAlbumsAdapter.AlbumViewHolder) list.findViewHolderForAdapterPosition(0)).name.getText().toString());
        screenshots.itemView.performClick();
        assertTrue(albums.isFinishing());

        shadowOf(picker).receiveResult(request.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("/sdcard/b.jpg", ((CLPMMultiPhotoPickerAdapter) grid.getAdapter()).photos.get(0).getPath());
    }

    /** Opens a page of a bridge host in the in-app browser, which asks for a photo (bridge `chooseImage`, of the given type). */
    private void askForAPhoto(int type) {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CommonBrowserActivity.openUrl(setting, "https://h5.alpha.example/photo");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(CommonBrowserActivity.class, browser).setup().get();
        CommonBrowserFragment page = (CommonBrowserFragment) activity.listener;
        web = shadowOf(page.webView);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "dratetiaJSBridge://device/chooseImage?chooseCallbackName=onImage&type=" + type + "#8"));
    }

    /** The photo is uploaded to the server and the page's callback gets its address. */
    private void assertTheAddressAnswersThePage() {
        waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("onImage"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains(
                "invokeCallback(\"onImage\",{result:1,data:{\"url\":\"https:\\/\\/picture.vendorimg.example\\/"));
    }

    /** The shared gallery: pairs of a picture's path and its album, newest first. */
    public static class Gallery extends ContentProvider {
        private final String[] pictures;

        Gallery(String... pictures) {
            this.pictures = pictures;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.length; i += 2) {
                String bucket = "bucket-" + pictures[i + 1];
                if (args == null || args[0].equals(bucket)) cursor.addRow(new Object[] {i, pictures[i], pictures[i + 1], bucket});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the main looper until the condition holds; the gallery is read and the photo saved and uploaded off it. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }
}
