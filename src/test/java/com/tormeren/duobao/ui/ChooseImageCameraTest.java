package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;
import com.gewi.zcdzt.R;
import com.tormeren.duobao.ui.setting.SettingActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import backend.StandInServer;

/**
 * A page (on one of the bridge's hosts) in the in-app browser asks for a photo from the camera (bridge `chooseImage`, type 1):
 * the photo module's camera takes it, the page uploads it and gets the photo's address back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseImageCameraTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void aPhotoTakenForThePageIsUploadedAndItsAddressAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CommonBrowserActivity.openUrl(setting, "https://h5.alpha.example/photo");
        Intent browser = shadowOf(app).getNextStartedActivity();
        CommonBrowserActivity activity = Robolectric.buildActivity(CommonBrowserActivity.class, browser).setup().get();
        CommonBrowserFragment page = (CommonBrowserFragment) activity.listener;
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "dratetiaJSBridge://device/chooseImage?chooseCallbackName=onImage&type=1#8"));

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
        waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("onImage"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains(
                "invokeCallback(\"onImage\",{result:1,data:{\"url\":\"https:\\/\\/picture.vendorimg.example\\/"));
    }

    /** Runs the main looper until the condition holds; the photo is saved and uploaded off it. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }
}
