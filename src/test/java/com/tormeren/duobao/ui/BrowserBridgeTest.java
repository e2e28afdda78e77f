package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.ui.setting.SettingActivity;
import com.tormeren.duobao.widget.servicedialog.NewGetReseltDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.StandInServer;

/**
 * 设置 → 规则 opens the in-app browser on the rules page; the page's bridge call `isLogin` gets
 * the app's answer back through window.__CL__JSBridge. An activity page's reward alert shows its reward,
 * and its share goes to the channel it names.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserBridgeTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void aBridgeCallFromThePageGetsItsAnswer() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rule_mine).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonBrowserActivity activity = Robolectric.buildActivity(CommonBrowserActivity.class, browser).setup().get();
        CommonBrowserFragment page = (CommonBrowserFragment) activity.listener;
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://link.example/rules"));

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "dratetiaJSBridge://openApi/isLogin?userIsLoginCallBack=onLogin#7"));
        ShadowLooper.idleMainLooper();
        assertEquals("window.__CL__JSBridge && window.__CL__JSBridge.invokeCallback(\"onLogin\","
                + "{result:-1,message:\"用户未登陆\"});", web.getLastEvaluatedJavascript());
    }

    /** An activity page (the app's banner host) opened in the in-app browser from the settings screen. */
    private static CommonBrowserFragment openActivityPage() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CommonBrowserActivity.openUrl(setting, "https://act.alpha.example/banner?id=1");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonBrowserActivity activity = Robolectric.buildActivity(CommonBrowserActivity.class, browser).setup().get();
        CommonBrowserFragment page = (CommonBrowserFragment) activity.listener;
        return page;
    }

    @Test
    public void aPlainCoinAmountInAnActivityPagesRewardAlertIsShown() {
        CommonBrowserFragment page = openActivityPage();
        // the coin amount as plain text, without markup around it
        String reward = Uri.encode("{\"modelType\":\"new\",\"coinType\":\"coin\",\"text\":\"100\"}");
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "dratetiaJSBridge://alert/common?param=" + reward + "#1"));
        ShadowLooper.idleMainLooper();
        NewGetReseltDialog dialog = (NewGetReseltDialog) page.getChildFragmentManager()
                .findFragmentByTag(NewGetReseltDialog.class.getCanonicalName());
        assertEquals("+金币100", ((TextView) dialog.requireView().findViewById(R.id.tv_cois)).getText().toString());
    }

    /** A page's share (bridge `doShare`) goes to the one channel it names: 新浪 sends no text message, 短信 does. */
    @Test
    public void aPagesShareGoesToTheChannelItNames() {
        CommonBrowserFragment page = openActivityPage();
        for (String channel : new String[] {"sina", "sms"}) {
            shadowOf(page.webView).getWebChromeClient().onJsPrompt(page.webView, "https://act.alpha.example/banner?id=1",
                    "__CL__JSBridge__doShare|{\"channel\":\"" + channel + "\",\"defaultMessage\":{\"title\":\"活动\",\"desc\":\"来玩\","
                            + "\"link\":\"https://act.alpha.example/banner?id=1\"}}", "", new JsPromptResult(result -> { }));
            ShadowLooper.idleMainLooper();
            // the stand-in device has no messaging app, so a text message ends in this toast
            assertEquals(channel.equals("sms"), "没有找到短信程序".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
    }
}
