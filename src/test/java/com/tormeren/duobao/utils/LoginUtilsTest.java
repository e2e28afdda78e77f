package com.tormeren.duobao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tormeren.duobao.app.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.UserInfo;
import app.prefs.UserInfoPrefs;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

    /** Robolectric makes an application per test; let the next one register itself. */
    @After
    public void forgetApplication() {
        AppContext.appInstance = null;
    }

    private static UserInfo user(String id) {
        UserInfo info = new UserInfo();
        info.setId(id);
        info.setPhone("13800000000");
        return info;
    }

    @Test
    public void userSavedByUserInfoPrefsIsLoggedInUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(LoginUtils.isLoggedIn(context));

        UserInfoPrefs.saveUserInfo(context, user("42"));
        assertTrue(LoginUtils.isLoggedIn(context));
        assertEquals("42", LoginUtils.getUid(context));
        assertEquals("13800000000", LoginUtils.getPhone(context));

        UserInfoPrefs.clear(context);
        assertFalse(LoginUtils.isLoggedIn(context));
    }

    @Test
    public void userIdMinusOneCountsAsLoggedOut() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoPrefs.saveUserInfo(context, user("-1"));
        assertFalse(LoginUtils.isLogin(context));
    }
}
