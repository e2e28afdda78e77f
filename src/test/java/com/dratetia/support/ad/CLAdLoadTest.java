package com.dratetia.support.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ad.api.AdCache;
import ad.api.AdItem;


import com.dratetia.support.ad.api.AdApi;

import com.dratetia.support.ad.load.AdLoadCallback;
import com.dratetia.support.ad.load.LoadStrategy;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import service.ServiceLocator;
import backend.StandInServer;

/** CLAd requests its zones from the stand-in ad server and hands the answer on in zone order, cached. */
@RunWith(RobolectricTestRunner.class)
public class CLAdLoadTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void networkLoadDeliversTheZonesInOrderAndCachesThem() throws Exception {
        AdConfig.Builder b = new AdConfig.Builder();
        b.setApplication(RuntimeEnvironment.getApplication());
        b.setAppName("test");
        b.setCityCode(() -> "");
        b.setToken(() -> "");
        b.setLatitude(() -> "");
        b.setLongitude(() -> "");
        b.setUserId(() -> "");
        b.setFilterAllAd(() -> false);
        b.setClickAd((c, i) -> Unit.INSTANCE);
        b.setStatistic((t, a, s, act) -> Unit.INSTANCE);
        CLAd.INSTANCE.init(b.build());
        ServiceLocator.get(AdApi.class); // the app builds its network client on the main thread first

        List<AdItem> got = new ArrayList<>();
        // zones that the server answers with its own ads (no SDK sources)
        CLAd.INSTANCE.loadAds(new String[]{"106", "105"}, new AdLoadCallback() {
            @Override public void onLoadStart() { }
            @Override public void onLoadSuccess(List<? extends AdItem> list) { got.addAll(list); }
            @Override public void onLoadFailed(String[] ids, String message, Throwable t) { }
        }, LoadStrategy.NetworkStrategy.INSTANCE, false);

        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, got.size());
        assertEquals("106", got.get(0).getId());
        assertEquals("105", got.get(1).getId());
        assertSame(got.get(1), AdCache.INSTANCE.getAd("105"));
    }
}
