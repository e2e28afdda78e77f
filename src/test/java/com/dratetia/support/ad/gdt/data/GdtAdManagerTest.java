package com.dratetia.support.ad.gdt.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import ad.gdt.GdtRewardListener;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GdtAdManagerTest {

    private static GDTAdData item(String adInfo) {
        return new GDTAdData("1001", "key", adInfo, null, "uuid=1", null, null, null, null);
    }

    @Test
    public void rewardVideoLoadsThenPlaysShowRewardCompleteClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDTAdData data = item("9001|2");
        GdtAdManager manager = new GdtAdManager();
        List<GDTAdData> loaded = new ArrayList<>();
        manager.load(activity, Collections.singletonList(data), loaded::addAll);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(data), loaded);
        assertNotNull(manager.getAd());

        List<String> events = new ArrayList<>();
        manager.showVideo(data, activity, new GdtRewardListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onSuccess() { events.add("reward"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onError(String msg) { events.add("error"); }
            @Override public void onAdClose() { events.add("close"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("show"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(List.of("show", "reward", "complete", "close"), events);
    }

    @Test
    public void positionWithoutIdLoadsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtAdManager manager = new GdtAdManager();
        List<List<GDTAdData>> results = new ArrayList<>();
        manager.load(activity, Collections.singletonList(item("|2")), results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).isEmpty());
    }
}
