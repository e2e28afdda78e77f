package com.tormeren.duobao.ui.main.review;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.StartPageActivity;
import com.tormeren.duobao.ui.login.LoginActivityTest;
import com.tormeren.duobao.ui.main.MainActivityTest;
import com.tormeren.duobao.ui.main.SignedInUser;
import com.tormeren.duobao.utils.LoginUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.PassportApi;
import config.ConfigDbHelper;
import config.ConfigManager;
import service.ServiceLocator;
import backend.StandInServer;

/** Review mode: the traffic manager's settings clear the cached images and log out to the review tabs. */
@RunWith(RobolectricTestRunner.class)
public class ViewSettingActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws Exception {
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        ViewTrafficManagerActivityTest.installStats();
    }

    @After
    public void stop() {
        ViewTrafficManagerActivityTest.removeStats();
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    private static View find(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), drawable);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theReviewSettingsClearTheCacheAndLogOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityTest.signIn(app);
        ViewTrafficManagerActivityTest.reviewMode(backend, app);
        Robolectric.buildActivity(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ViewTrafficManagerActivity traffic = Robolectric.buildActivity(ViewTrafficManagerActivity.class,
                LoginActivityTest.nextStarted(app, ViewTrafficManagerActivity.class)).setup().get();
        find(traffic.getWindow().getDecorView(), R.drawable.icon_setting_black).performClick();
        ViewSettingActivity settings = Robolectric.buildActivity(ViewSettingActivity.class,
                LoginActivityTest.nextStarted(app, ViewSettingActivity.class)).setup().get();

        File cached = new File(app.getCacheDir(), "uil-images/a.jpg");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        settings.findViewById(R.id.ll_cache).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedInUser.await(() -> !cached.exists());

        settings.findViewById(R.id.login_out).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
        confirm.getDialog().findViewById(R.id.button_confirm).performClick();
        Intent home = LoginActivityTest.nextStarted(app, ViewMainActivity.class);
        assertEquals(0, home.getIntExtra("tabIndex", -1));
        assertFalse(LoginUtils.isLoggedIn(app));
        Map<?, ?> session = (Map<?, ?>) ServiceLocator.get(PassportApi.class).refreshAuthCookie().execute().body();
        assertEquals(10001.0, session.get("code"));
    }
}
