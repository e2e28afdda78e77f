package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.prefs.UserInfo;
import app.prefs.UserInfoPrefs;

import com.gewi.zcdzt.R;
import com.dratetia.support.ad.CLAd;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.app.AppInitManager;
import com.tormeren.duobao.common.share.ShareImageHelper;
import com.tormeren.duobao.utils.DeepLinkRouter;
import com.tormeren.duobao.widget.dialog.ShareFriendsDialog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/**
 * The invite page (the app's "app/share" link) shares the QR code of the user's invite link to
 * WeChat: WeChat's share screen gets the saved picture through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws IOException {
        UserInfo user = new UserInfo();
        user.setId("42");
        UserInfoPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        CLAd.INSTANCE.setInitialized(false);  // the start-up after consent, for this application
        AppInitManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        UserInfoPrefs.clear(RuntimeEnvironment.getApplication());
        AppContext.appInstance = null;
    }

    @Test
    public void theInviteCodeGoesToWeChat() throws IOException, WriterException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleUri(from, Uri.parse("fduobao://app/share"), null);
        Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, invite).setup().get();
        activity.findViewById(R.id.iv_btn_join).performClick();
        ShadowLooper.idleMainLooper();
        ShareFriendsDialog dialog = (ShareFriendsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareFriendsDialog.class.getCanonicalName());
        assertTrue(dialog.getShareUrl().endsWith("&from_uid=42"));
        // the dialog shows the invite link's QR code as it is encoded, not transposed
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.requireView().findViewById(R.id.fl_layout)).getDrawable()).getBitmap();
        BitMatrix qr = new MultiFormatWriter().encode(dialog.getShareUrl(), BarcodeFormat.QR_CODE, 100, 100,
                Map.of(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L, EncodeHintType.CHARACTER_SET, "utf-8"));
        for (int x = 0; x < qr.getWidth(); x++) {
            for (int y = 0; y < qr.getHeight(); y++) {
                assertEquals(qr.get(x, y) ? Color.BLACK : Color.WHITE, shown.getPixel(x, y));
            }
        }
        dialog.requireView().findViewById(R.id.iv_btn_share_friends).performClick();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent toWechat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), toWechat.getComponent());
        assertEquals("image/*", toWechat.getType());
        Uri picture = toWechat.getParcelableExtra(Intent.EXTRA_STREAM);
        File code = new File(ShareImageHelper.INSTANCE.getSHARE_FILE());
        assertTrue(code.length() > 0);
        assertEquals(FileProvider.getUriForFile(activity, "com.gewi.zcdzt.clshare.fileprovider", code), picture);
    }
}
