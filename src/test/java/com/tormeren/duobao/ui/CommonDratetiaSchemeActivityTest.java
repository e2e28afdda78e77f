package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.login.LoginActivityTest;
import com.tormeren.duobao.ui.main.GetMoneyActivity;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.main.MainActivityTest;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import config.ConfigDbHelper;
import config.ConfigManager;

import backend.StandInServer;

/** A fduobao:// link goes through the start page and the main screen to the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class CommonDratetiaSchemeActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @After
    public void stop() {
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    @Test
    public void theLuckLinkOpensGetMoney() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityTest.signIn(app);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fduobao://luck/main"));
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(CommonDratetiaSchemeActivity.class.getName(), handler.activityInfo.name);

        Robolectric.buildActivity(CommonDratetiaSchemeActivity.class, link.setClassName(app, handler.activityInfo.name)).create();
        Robolectric.buildActivity(StartPageActivity.class, LoginActivityTest.nextStarted(app, StartPageActivity.class)).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        MainActivityTest.buildMain(app, LoginActivityTest.nextStarted(app, MainActivity.class));
        LoginActivityTest.nextStarted(app, GetMoneyActivity.class);
    }
}
