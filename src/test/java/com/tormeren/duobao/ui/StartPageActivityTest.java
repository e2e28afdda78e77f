package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/** A first run of the launcher asks for consent; agreeing sends a new user to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void aFirstRunAsksForConsentThenANewUserLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartPageActivity.class.getName(), launch.getComponent().getClassName());
        StartPageActivity activity = Robolectric.buildActivity(StartPageActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment privacy = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CLPrivacyAgreementDialog");
        assertTrue(privacy.getDialog().isShowing());

        privacy.getDialog().getWindow().getDecorView().findViewById(R.id.button_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
