package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.login.LoginActivity;
import com.tormeren.duobao.ui.setting.SettingActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import backend.StandInServer;

/**
 * A page's bridge call `login` opens the login screen for a signed-out user; leaving it with the
 * back button posts LoginEvent(2), and the waiting call tells the page that the login was cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserLoginTest {
    @Rule
    public final StandInServer backend = new StandInServer();
    private ActivityController<CommonBrowserActivity> browser;

    @Before
    public void start() throws IOException {
        AppContext.appInstance = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        browser.destroy();
        AppContext.appInstance = null;
    }

    @Test
    public void leavingTheLoginScreenAnswersThePageWithCancel() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rule_mine).performClick();
        browser = Robolectric.buildActivity(CommonBrowserActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CommonBrowserFragment page = (CommonBrowserFragment) browser.get().listener;
        ShadowWebView web = shadowOf(page.webView);

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "dratetiaJSBridge://openApi/login?loginCallBack=onLogin#8"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginScreen.findViewById(R.id.back).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(loginScreen.isFinishing());
        assertEquals("window.__CL__JSBridge && window.__CL__JSBridge.invokeCallback(\"onLogin\","
                + "{result:-1,message:\"已取消登录\"});", web.getLastEvaluatedJavascript());
    }
}
