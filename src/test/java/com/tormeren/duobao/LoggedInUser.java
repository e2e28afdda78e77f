package com.tormeren.duobao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiService;
import app.api.MainApi;
import app.api.PassportApi;
import app.prefs.UserInfoPrefs;

import com.tormeren.duobao.app.AppContext;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;
import service.ServiceLocator;

/** A user signed in on the stand-in server as the app's login does it, and a wait for its answers. */
public final class LoggedInUser {
    public final Backend backend = new Backend();

    public LoggedInUser(boolean withPhone) throws IOException {
        backend.start(0);
        ServiceLocator.setBackendHost(backend.url("api"));
        ServiceLocator.get(PassportApi.class).loginWithThirdparty("wx-" + System.nanoTime(), "YOUR_APP_ID").execute();
        ServiceLocator.get(ApiService.class).loginUser("", "", "", "").execute();
        if (withPhone) {
            ServiceLocator.get(MainApi.class).sendCaptcha("13800000000").execute();
            ServiceLocator.get(MainApi.class).bindPhone("13800000000", backend.smsCode("13800000000")).execute();
        }
        UserInfoPrefs.saveUserInfo(AppContext.get(), ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData());
    }

    public void stop() {
        ServiceLocator.setBackendHost(null);
        backend.stop();
        AppContext.appInstance = null;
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
