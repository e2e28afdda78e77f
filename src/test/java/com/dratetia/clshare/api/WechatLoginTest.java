package com.dratetia.clshare.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.api.PassportApi;
import app.model.ApiResponse;
import app.prefs.UserInfoPrefs;

import com.gewi.zcdzt.wxapi.WXEntryActivity;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.utils.EmptyShareListener;

import java.io.IOException;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.ServiceLocator;
import backend.StandInServer;

/**
 * WeChat login as far as it builds: CLShare sends the auth request (WeChat is not installed under
 * Robolectric, so the stand-in answers), the app's WXEntryActivity hands the code to the listener,
 * and the passport server opens a session for it, which the app keeps until the user is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void theAuthCodeReachesTheListenerAndOpensASession() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Bundle[] answer = new Bundle[1];
        CLShare.getInstance().login(activity, 4, new EmptyShareListener() {
            @Override
            public void onComplete(Bundle bundle) {
                answer[0] = bundle;
            }
        });
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).create();

        assertNotNull(answer[0]);
        assertEquals("liteshare", answer[0].getString("state"));
        assertNull(CLShare.getInstance().getShareListener());
        retrofit2.Response<ApiResponse> login = ServiceLocator.get(PassportApi.class)
                .loginWithThirdparty(answer[0].getString("code"), "YOUR_APP_ID").execute();
        assertEquals(1, login.body().getCode());
        // The session cookie is kept: the next passport call is made as the signed-in user.
        assertEquals(1.0, sessionCode());
    }

    @Test
    public void clearingTheUserEndsTheSession() throws IOException {
        assertEquals(1, ServiceLocator.get(PassportApi.class).loginWithThirdparty("wx-code", "YOUR_APP_ID").execute().body().getCode());
        UserInfoPrefs.clear(AppContext.get());
        assertEquals(10001.0, sessionCode());
    }

    private static Object sessionCode() throws IOException {
        return ((Map<?, ?>) ServiceLocator.get(PassportApi.class).refreshAuthCookie().execute().body()).get("code");
    }
}
