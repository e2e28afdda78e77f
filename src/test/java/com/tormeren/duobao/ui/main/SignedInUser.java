package com.tormeren.duobao.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ApiService;
import app.api.MainApi;
import app.api.PassportApi;
import app.prefs.UserInfoPrefs;

import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.app.CountDownTimerHolder;
import com.tormeren.duobao.walk.StepService;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.animation.ValueAnimator;

import backend.Backend;
import cn.branonex.valbevia.ValbeVia;
import cn.branonex.valbevia.feature.ValbeViaFacade;
import service.ServiceLocator;

/** A user signed in on the stand-in server as the app's WeChat login does it, and the main screen built for it. */
public final class SignedInUser {
    public final Backend backend = new Backend();

    public SignedInUser() throws IOException {
        // Screens loop some animations forever; under Robolectric each frame moves the clock on.
        ValueAnimator.setDurationScale(0f);
        backend.start(0);
        ServiceLocator.setBackendHost(backend.url("api"));
        Application app = RuntimeEnvironment.getApplication();
        AppContext.appInstance = app;
        // The app's start inits the ad statistic SDK (AppInitManager) before the main screen asks it for slot ids.
        ValbeVia.INSTANCE.setConfig(null);
        ValbeViaFacade.init(app);
        ServiceLocator.get(PassportApi.class).loginWithThirdparty("wx-code", "YOUR_APP_ID").execute();
        ServiceLocator.get(ApiService.class).loginUser("", "", "", "").execute();
        UserInfoPrefs.saveUserInfo(app, ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
    }

    public MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A second WeChat user signs up with this user as inviter; then this user's session is back. */
    public void inviteFriend() throws IOException {
        String uid = serverUser().getId();
        ServiceLocator.get(PassportApi.class).loginWithThirdparty("wx-code-2", "YOUR_APP_ID").execute();
        ServiceLocator.get(ApiService.class).loginUser(uid, "", "", "").execute();
        ServiceLocator.get(PassportApi.class).loginWithThirdparty("wx-code", "YOUR_APP_ID").execute();
    }

    public app.prefs.UserInfo serverUser() throws IOException {
        return ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData();
    }

    public void stop() {
        ValueAnimator.setDurationScale(1f);
        ServiceLocator.setBackendHost(null);
        backend.stop();
        AppContext.appInstance = null;
        ValbeVia.INSTANCE.setConfig(null);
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

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    public static void await(BooleanSupplier condition) {
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean(); ) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
