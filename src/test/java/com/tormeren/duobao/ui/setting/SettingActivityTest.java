package com.tormeren.duobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.api.ApiService;
import app.api.MainApi;
import app.api.PassportApi;
import app.prefs.UserInfoPrefs;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.ui.CommonBrowserActivity;
import com.tormeren.duobao.ui.CommonBrowserFragment;
import com.tormeren.duobao.ui.login.LoginActivity;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.utils.UpdateDialogState;
import com.tormeren.duobao.widget.dialog.UpdateAppDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import service.ServiceLocator;

/** The Mine tab's settings: name, avatar, notifications, cache, account deletion; and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private LoggedInUser user;

    @Before
    public void start() throws IOException {
        user = new LoggedInUser(false);
    }

    @After
    public void stop() {
        user.stop();
        UpdateDialogState.shown = false;
    }

    private static SettingActivity openSettings() {
        LoggedInUser.openMineTab().findViewById(R.id.iv_setting).performClick();
        return LoggedInUser.next(SettingActivity.class);
    }

    @Test
    public void aNewNameReachesTheServerAndTheProfile() throws IOException {
        openSettings().findViewById(R.id.layout_mine).performClick();
        UpdateUserInfoActivity info = LoggedInUser.next(UpdateUserInfoActivity.class);
        info.findViewById(R.id.layout_name).performClick();
        UpdateUserNameActivity name = LoggedInUser.next(UpdateUserNameActivity.class);
        name.nameEdit.setText("新名字");
        name.submitView.performClick();
        LoggedInUser.await(name::isFinishing);
        assertEquals("新名字", ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getNick_name());
        TextView shown = info.findViewById(R.id.name_view);
        LoggedInUser.await(() -> shown.getText().toString().equals("新名字"));
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws IOException {
        openSettings().findViewById(R.id.layout_mine).performClick();
        UpdateUserInfoActivity info = LoggedInUser.next(UpdateUserInfoActivity.class);
        info.findViewById(R.id.layout_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        MainApi api = ServiceLocator.get(MainApi.class);
        LoggedInUser.await(() -> {
            try {
                return !api.getUserInfo().execute().body().getData().getAvatar().isEmpty();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(api.getUserInfo().execute().body().getData().getAvatar().startsWith("https://images.example/"));
    }

    /** 关于我们 and 玩法规则 open their pages in the app's browser. */
    @Test
    public void aboutAndRulesOpenTheirPages() throws IOException {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_about).performClick();
        assertTrue(shownPage().contains("<title>关于我们</title>"));
        settings.findViewById(R.id.rule_mine).performClick();
        assertTrue(shownPage().contains("<title>玩法规则</title>"));
    }

    /** The page that the browser the app opened last loads. */
    private String shownPage() throws IOException {
        CommonBrowserActivity browser = LoggedInUser.next(CommonBrowserActivity.class);
        return user.backend.page(shadowOf(((CommonBrowserFragment) browser.listener).webView).getLastLoadedUrl());
    }

    @Test
    public void theNotificationSwitchIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        boolean before = UserInfoPrefs.isShowPermanentNotification(context);
        openSettings().findViewById(R.id.notification_layout).performClick();
        LoggedInUser.next(NotificationSettingsActivity.class).showPermanentNotificationToggle.performClick();
        assertNotEquals(before, UserInfoPrefs.isShowPermanentNotification(context));
    }

    @Test
    public void clearingTheCacheDeletesTheCachedImages() throws IOException {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "uil-images/a.jpg");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        openSettings().findViewById(R.id.ll_cache).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedInUser.await(() -> !cached.exists());
    }

    @Test
    public void deletingTheAccountLogsOut() throws IOException {
        openSettings().findViewById(R.id.ll_safe).performClick();
        LoggedInUser.next(SafeUserInfoActivity.class).findViewById(R.id.layout_logout).performClick();
        DeleteAccountActivity delete = LoggedInUser.next(DeleteAccountActivity.class);
        // 《注销协议》 opens the agreement page that the server serves
        Spanned tip = (Spanned) delete.tipTextView.getText();
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(delete.tipTextView);
        CommonBrowserActivity browser = LoggedInUser.next(CommonBrowserActivity.class);
        Uri page = Uri.parse(shadowOf(((CommonBrowserFragment) browser.listener).webView).getLastLoadedUrl());
        try (InputStream in = new URL(user.backend.url(page.getHost()) + page.getPath().substring(1)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>注销协议</title>"));
        }
        browser.finish();
        delete.protocolCheckBox.setChecked(true);
        delete.buttonTextView.performClick();
        LoggedInUser.await(delete::isFinishing);
        LoggedInUser.next(LoginActivity.class);
        assertFalse(UserInfoPrefs.isLogin(RuntimeEnvironment.getApplication()));
        // the server cancelled the account: signing in again makes a new user
        ServiceLocator.get(PassportApi.class).loginWithThirdparty(user.code, "YOUR_APP_ID").execute();
        assertEquals("1", ServiceLocator.get(ApiService.class).loginUser("", "", "", "").execute().body().getData().getNew_user());
    }

    @Test
    public void theMainScreenOffersAServerUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        user.backend.release(context.getPackageName(), Integer.MAX_VALUE, "http://127.0.0.1/app.apk", "新版本", false, "");
        MainActivity main = LoggedInUser.openMineTab();
        LoggedInUser.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateAppDialog));
    }
}
