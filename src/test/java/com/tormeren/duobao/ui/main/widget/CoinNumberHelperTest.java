package com.tormeren.duobao.ui.main.widget;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.gson.Gson;

import com.tormeren.duobao.app.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.prefs.ExtraUserInfo;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CoinNumberHelperTest {

    /** Robolectric makes an application per test; let the next one register itself. */
    @After
    public void forgetApplication() {
        AppContext.appInstance = null;
    }

    /** A newer row_version in the user's extra info reaches the coin counter as a user update. */
    @Test
    public void extraInfoWithNewVersionUpdatesCoinCounter() {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        CoinNumberHelper helper = new CoinNumberHelper(owner);
        AtomicInteger updates = new AtomicInteger();
        helper.setOnUserUpdated(() -> {
            updates.incrementAndGet();
            return Unit.INSTANCE;
        });

        String json = "{\"fortune_coin\":\"120\",\"wallet\":\"1.5\",\"row_version\":\"3\",\"cash\":\"0\"}";
        new Gson().fromJson(json, ExtraUserInfo.class);
        assertEquals(1, updates.get());

        // The same version again changes nothing and posts nothing.
        new Gson().fromJson(json, ExtraUserInfo.class);
        assertEquals(1, updates.get());

        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
    }
}
