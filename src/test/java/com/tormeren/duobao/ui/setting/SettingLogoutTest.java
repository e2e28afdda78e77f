package com.tormeren.duobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.login.LoginActivity;
import com.tormeren.duobao.ui.login.LoginActivityTest;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.main.MainActivityTest;
import com.tormeren.duobao.utils.LoginUtils;

import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.api.PassportApi;
import config.ConfigDbHelper;
import config.ConfigManager;
import service.ServiceLocator;
import backend.StandInServer;

/** Logout from the settings ends the server session, clears the user and brings the home tab back; "Mine" then asks for login. */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @After
    public void stop() {
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    @Test
    public void logoutFromTheSettingsEndsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = MainActivityTest.startSignedIn(app);
        ((TabLayout) main.get().findViewById(R.id.tab)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        main.get().findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                LoginActivityTest.nextStarted(app, SettingActivity.class)).setup().get();

        settings.findViewById(R.id.login_out).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
        confirm.getDialog().findViewById(R.id.button_confirm).performClick();
        Intent home = LoginActivityTest.nextStarted(app, MainActivity.class);

        assertEquals(0, home.getIntExtra("tabIndex", -1));
        LoggedInUser.await(() -> !LoginUtils.isLoggedIn(app));  // the user is cleared when the server's answer comes
        Map<?, ?> session = (Map<?, ?>) ServiceLocator.get(PassportApi.class).refreshAuthCookie().execute().body();
        assertEquals(10001.0, session.get("code"));
        main.newIntent(home);
        ShadowLooper.idleMainLooper();
        // the home tab loads signed out: the server answers it (no failure toast) with a new user's boxes
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        for (Toast toast : shadowOf(app).getShownToasts()) assertFalse(LoggedInUser.shows(toast.getView(), "网络请求失败"));
        assertEquals("宝箱1", ((TextView) main.get().findViewById(R.id.box_text_1)).getText().toString());
        ((TabLayout) main.get().findViewById(R.id.tab)).getTabAt(3).select();
        LoginActivityTest.nextStarted(app, LoginActivity.class);
    }
}
