package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import app.prefs.UserInfoPrefs;
import app.prefs.UserInfo;

import com.gewi.zcdzt.R;
import com.gewi.zcdzt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.open.TDialog;
import com.dratetia.clshare.api.CLShare;
import com.dratetia.support.clutils.utils.StorageUtils;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.widget.dialog.CommonDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import wechat.WechatStandIn;

import backend.StandInServer;

/**
 * The invite page of the stand-in server opens in the in-app browser; each bridge call of its
 * script (login state, share, save image, download) gets the app's answer back, and the share
 * reaches WeChat, and QQ's web dialog, with the page's title, text, link and picture.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {
    private static final Pattern CALLS = Pattern.compile("(call|prompt)\\('([^']*)'\\)");

    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws IOException {
        UserInfo user = new UserInfo();
        user.setId("42");
        UserInfoPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void stop() {
        UserInfoPrefs.clear(RuntimeEnvironment.getApplication());
        AppContext.appInstance = null;
    }

    @Test
    public void thePageScriptGetsEachAnswer() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.openUrl(from, "https://act.alpha.example/invite");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonBrowserActivity activity = Robolectric.buildActivity(CommonBrowserActivity.class, browser).setup().get();
        CommonBrowserFragment page = (CommonBrowserFragment) activity.listener;
        ShadowWebView web = shadowOf(page.webView);

        Matcher script = CALLS.matcher(served(web.getLastLoadedUrl()));
        script.find();  // isLogin
        run(page.webView, script);
        assertEquals(answer("onLogin", "{result:1,message:\"用户已登陆\"}"), web.getLastEvaluatedJavascript());

        script.find();  // share: the menu opens, WeChat is tapped, WeChat takes the page and answers
        run(page.webView, script);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        page.bridge.shareDialog.gridHelper.gridView.performItemClick(null, 0, 0);
        finishThreads(before);
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        List<SendMessageToWX.Req> shared = WechatStandIn.shared();
        SendMessageToWX.Req sent = shared.get(shared.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals("邀请好友赚金币", sent.message.title);
        assertEquals("好友注册你得5000金币", sent.message.description);
        assertEquals("https://act.alpha.example/invite", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        assertNotNull(sent.message.thumbData);
        Robolectric.buildActivity(WXEntryActivity.class, wechat).create();
        assertEquals(answer("onShare", "{result:1}"), web.getLastEvaluatedJavascript());

        script.find();  // share to QQ: without the QQ app, QQ's web dialog takes the page, and the page hears back
        run(page.webView, script);
        Uri qq = Uri.parse(((TDialog) ShadowDialog.getLatestDialog()).url);
        assertEquals("邀请好友赚金币", qq.getQueryParameter("title"));
        assertEquals("好友注册你得5000金币", qq.getQueryParameter("summary"));
        assertEquals("https://act.alpha.example/invite", qq.getQueryParameter("targetUrl"));
        assertEquals(backend.url("advert") + "ad/img?key=invite", qq.getQueryParameter("imageUrl"));
        assertEquals(CLShare.QQ_APP_ID, qq.getQueryParameter("appid"));
        assertEquals(answer("onQq", "{result:-2}"), web.getLastEvaluatedJavascript());  // cancelled: nothing came back from QQ

        script.find();  // save the poster: it lands in the pictures folder and the page hears back
        before = Thread.getAllStackTraces().keySet();
        run(page.webView, script);
        finishThreads(before);
        File[] saved = StorageUtils.getPicturesDirectory(activity).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // (Robolectric's MediaStore cannot decode a picture file, so the result there is -1.)
        assertTrue(web.getLastEvaluatedJavascript().startsWith(answer("onSave", "")));

        script.find();  // download: accepted, and the download starts once the user confirms
        run(page.webView, script);
        assertEquals(answer("4", "{result:1}"), web.getLastEvaluatedJavascript());
        DialogFragment confirm = (DialogFragment) page.getChildFragmentManager()
                .findFragmentByTag(CommonDialog.class.getCanonicalName());
        confirm.requireView().findViewById(R.id.common_dialog_positive_btn).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(backend.url("h5") + "game.apk", download.getStringExtra("extra_url"));
    }

    /** The page as the server serves it (the host named in the url is routed to the stand-in). */
    private String served(String url) throws IOException {
        Uri uri = Uri.parse(url);
        try (InputStream in = new URL(backend.url(uri.getHost()) + uri.getPath().substring(1)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** One bridge call of the script, as the WebView hands it to the app. */
    private static void run(WebView view, Matcher call) {
        ShadowWebView web = shadowOf(view);
        if (call.group(1).equals("call")) {
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, call.group(2)));
        } else {
            assertTrue(web.getWebChromeClient().onJsPrompt(view, view.getUrl(), call.group(2), "",
                    new JsPromptResult(result -> { })));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the threads the app started since (image loads) and runs what they posted. */
    private static void finishThreads(Set<Thread> before) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && !t.isDaemon()) t.join(10_000);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String answer(String callback, String result) {
        return "window.__CL__JSBridge && window.__CL__JSBridge.invokeCallback(\"" + callback + "\","
                + (result.isEmpty() ? "" : result + ");");
    }
}
