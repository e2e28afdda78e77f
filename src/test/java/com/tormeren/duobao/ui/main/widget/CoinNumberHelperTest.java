package com.tormeren.duobao.ui.main.widget;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.app.AppPrefs;
import com.tormeren.duobao.repository.LoginRewardLiveDataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import app.model.DataResponse;
import app.model.MainAccumulateInfo;
import app.model.MobileTrafficModel;
import app.prefs.ExtraUserInfo;
import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CoinNumberHelperTest {

    /** Robolectric makes an application per test; AppContext keeps the first one it saw. */
    @Before
    public void useThisTestsApplication() {
        AppContext.appInstance = RuntimeEnvironment.getApplication();
    }

    @After
    public void forgetApplication() {
        AppContext.appInstance = null;
    }

    private final LifecycleOwner owner = new LifecycleOwner() {
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    };

    /** The coin counter of the main screen, counting the user updates it receives. */
    private AtomicInteger coinCounterUpdates() {
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        CoinNumberHelper helper = new CoinNumberHelper(owner);
        AtomicInteger updates = new AtomicInteger();
        helper.setOnUserUpdated(() -> {
            updates.incrementAndGet();
            return Unit.INSTANCE;
        });
        return updates;
    }

    /** The home screen's traffic load stores a guest's login reward and tells the coin counter. */
    @Test
    @SuppressWarnings("unchecked")
    public void guestLoginRewardFromHomeLoadUpdatesCoinCounter() {
        AtomicInteger updates = coinCounterUpdates();
        DataResponse<MobileTrafficModel> body = new DataResponse<>();
        body.setData(new MobileTrafficModel(null, null, null, new MainAccumulateInfo(50, null, null, null), null, null));
        Call<DataResponse<MobileTrafficModel>> call = (Call<DataResponse<MobileTrafficModel>>) Proxy.newProxyInstance(
                Call.class.getClassLoader(), new Class<?>[]{Call.class}, (proxy, method, args) -> null);
        new LoginRewardLiveDataCallback(new MutableLiveData<>()).onResponse(call, Response.success(body));
        assertEquals(1, updates.get());
        assertEquals("50", AppPrefs.getNewUserCount(RuntimeEnvironment.getApplication()));
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
    }

    /** A newer row_version in the user's extra info reaches the coin counter as a user update. */
    @Test
    public void extraInfoWithNewVersionUpdatesCoinCounter() {
        AtomicInteger updates = coinCounterUpdates();

        String json = "{\"fortune_coin\":\"120\",\"wallet\":\"1.5\",\"row_version\":\"3\",\"cash\":\"0\"}";
        new Gson().fromJson(json, ExtraUserInfo.class);
        assertEquals(1, updates.get());

        // The same version again changes nothing and posts nothing.
        new Gson().fromJson(json, ExtraUserInfo.class);
        assertEquals(1, updates.get());

        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
    }
}
