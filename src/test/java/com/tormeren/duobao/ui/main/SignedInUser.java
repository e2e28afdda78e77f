package com.tormeren.duobao.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ApiService;
import app.api.MainApi;
import app.api.PassportApi;

import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.app.CountDownTimerHolder;
import com.tormeren.duobao.walk.StepService;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.animation.ValueAnimator;

import backend.StandInServer;
import service.ServiceLocator;

/**
 * A user signed in on the stand-in server as the app's WeChat login does it (LoggedInUser), with the
 * main screen's step service bound and animations stopped, and the main screen built for it.
 */
public final class SignedInUser {
    private final LoggedInUser user;
    public final StandInServer backend;

    public SignedInUser() throws IOException {
        // Screens loop some animations forever; under Robolectric each frame moves the clock on.
        ValueAnimator.setDurationScale(0f);
        user = new LoggedInUser(false);
        backend = user.backend;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
    }

    public MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The app from the launcher for this user, with its ad start (LoggedInUser.startFromLauncher). */
    public MainActivity startFromLauncher() {
        return user.startFromLauncher();
    }

    /** A second WeChat user signs up with this user as inviter; then this user's session is back. */
    public void inviteFriend() throws IOException {
        String uid = serverUser().getId();
        ServiceLocator.get(PassportApi.class).loginWithThirdparty(user.code + "-2", "YOUR_APP_ID").execute();
        ServiceLocator.get(ApiService.class).loginUser(uid, "", "", "").execute();
        ServiceLocator.get(PassportApi.class).loginWithThirdparty(user.code, "YOUR_APP_ID").execute();
    }

    public app.prefs.UserInfo serverUser() throws IOException {
        return ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData();
    }

    public void stop() {
        ValueAnimator.setDurationScale(1f);
        user.stop();
        if (CountDownTimerHolder.timer != null) {
            CountDownTimerHolder.timer.cancel();
            CountDownTimerHolder.timer = null;
        }
    }

    /** The dialog (of a dialog fragment) the activity shows on top, or null. */
    public static Dialog shownDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (dialog != null && dialog.isShowing()) return dialog;
        }
        return null;
    }
}
