package com.tormeren.duobao.ui.main.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.login.LoginActivity;
import com.tormeren.duobao.ui.login.LoginActivityTest;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.main.MainActivityTest;
import com.tormeren.duobao.utils.LoginUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ConfigDbHelper;
import config.ConfigManager;

import backend.StandInServer;

/** A user the server has banned (code 10098) is signed out by the Mine tab's user check and sent to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MineForcedLogoutTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @After
    public void stop() {
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    @Test
    public void aBannedUserIsSignedOutFromTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = MainActivityTest.startSignedIn(app).get();
        backend.ban(LoginUtils.getUid(app), "违规操作");

        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(3).select();
        LoginActivityTest.nextStarted(app, LoginActivity.class);

        assertFalse(LoginUtils.isLoggedIn(app));
        assertTrue(main.isFinishing());
    }
}
