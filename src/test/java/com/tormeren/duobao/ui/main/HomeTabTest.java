package com.tormeren.duobao.ui.main;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.MainApi;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.widget.servicedialog.SpeedUpRewardDialog;
import android.widget.FrameLayout;
import java.util.concurrent.TimeUnit;
import com.tormeren.duobao.ui.main.widget.MainOperateView;
import androidx.recyclerview.widget.RecyclerView;
import com.wellenex.skin.videocache.VideoCacheManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import service.ServiceLocator;

/** The home tab shows the server's boxes and apps to open; an opened box, or an app opened, pays its coins to the server and the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private SignedInUser user;

    @Before
    public void start() throws Exception {
        user = new SignedInUser();
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void anOpenedBoxPaysItsCoinsToTheServerAndTheToolbar() throws Exception {
        MainActivity main = user.openMain();
        TextView toolbarCoins = main.findViewById(R.id.mc_view).findViewById(R.id.number);
        LoggedInUser.await(() -> main.findViewById(R.id.box_text_1) != null
                && "宝箱1".contentEquals(((TextView) main.findViewById(R.id.box_text_1)).getText()));
        String before = user.serverUser().getFortune_coin();
        assertEquals(before, toolbarCoins.getText().toString());

        main.findViewById(R.id.box_1).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null);
        Dialog reward = SignedInUser.shownDialog(main);
        // Without the video the box pays once.
        reward.findViewById(R.id.close_view).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null && SignedInUser.shownDialog(main) != reward);

        String after = user.serverUser().getFortune_coin();
        assertNotEquals(before, after);
        String paid = ((TextView) SignedInUser.shownDialog(main).findViewById(R.id.intro_text)).getText().toString();
        assertEquals("+" + (Long.parseLong(after) - Long.parseLong(before)) + "金币", paid.replaceAll("[\\s\u00a0]", ""));
        LoggedInUser.await(() -> after.contentEquals(toolbarCoins.getText()));
    }

    /** The 按时分红 counter shows the time left of the round, and a speed-up started earlier runs on with what is left of it. */
    @Test
    public void theDividendCounterAndASpeedUpShowTheTimeLeft() throws Exception {
        ServiceLocator.get(MainApi.class).getSpeedUpButton().execute();
        Thread.sleep(1100);
        MainActivity main = user.openMain();
        // The head (with its speed-up view) is a list item: it is there once the home's data has come.
        LoggedInUser.await(() -> main.findViewById(R.id.speed_view) != null);
        TextView speedUp = main.findViewById(R.id.speed_view).findViewById(R.id.text);
        LoggedInUser.await(() -> main.findViewById(R.id.group_accumulate).getVisibility() == View.VISIBLE
                && LoggedInUser.shows(main.findViewById(R.id.cd_accumulate_view), "03") && speedUp.getText().toString().endsWith("秒"));
        long left = Long.parseLong(speedUp.getText().toString().replace("秒", ""));
        assertTrue(left > 500 && left < 600);
    }

    /** The home tab's entry of an app to open (its operate view), by the name it shows, or null. */
    private static View openApp(View root, String name) {
        if (root instanceof MainOperateView && name.contentEquals(((MainOperateView) root).getOperateText().getText())) return root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = openApp(((ViewGroup) root).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** 打开微信 claims its coins from the server once a day. */
    @Test
    public void openingAnAppPaysItsCoinsOnceADay() throws Exception {
        MainActivity main = user.openMain();
        TextView toolbarCoins = main.findViewById(R.id.mc_view).findViewById(R.id.number);
        LoggedInUser.await(() -> openApp(main.getWindow().getDecorView(), "打开微信") != null);
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        openApp(main.getWindow().getDecorView(), "打开微信").performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null);
        String after = String.valueOf(before + 30);
        assertEquals(after, user.serverUser().getFortune_coin());
        LoggedInUser.await(() -> after.contentEquals(toolbarCoins.getText()));

        SignedInUser.shownDialog(main).dismiss();
        openApp(main.getWindow().getDecorView(), "打开微信").performClick();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(after, user.serverUser().getFortune_coin());
    }

    /** After another tab was shown, a box claimed on 首页 still refreshes the tab: the box is no longer offered. */
    @Test
    public void afterAnotherTabTheHomeTabStillRefreshes() throws Exception {
        MainActivity main = user.openMain();
        TabLayout tabs = main.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        tabs.getTabAt(0).select();
        LoggedInUser.await(() -> main.findViewById(R.id.box_1) != null && main.findViewById(R.id.box_1).isShown()
                && main.findViewById(R.id.box_1).isClickable());

        main.findViewById(R.id.box_1).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null);
        SignedInUser.shownDialog(main).findViewById(R.id.close_view).performClick();
        LoggedInUser.await(() -> !main.findViewById(R.id.box_1).isClickable());
    }

    /** From the launcher, the figure on 首页 opens the speed-up dialog with the cached feed ad. */
    @Test
    public void theSpeedUpDialogShowsItsAd() throws Exception {
        MainActivity main = user.startFromLauncher();
        LoggedInUser.await(() -> main.findViewById(R.id.speed_view) != null);
        View person = main.findViewById(R.id.speed_view).findViewById(R.id.person_view);
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return person.isClickable();
        });
        for (int i = 0; i < 300; i++) {  // the feed ad loads from the server
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        person.performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null);
        FrameLayout ad = SignedInUser.shownDialog(main).findViewById(R.id.car_guardian_dialog_ad_container);
        assertTrue(ad.getChildCount() > 0);
    }

    /** From the launcher, 幸运转盘 spins after its video, and a second tap while its ring refills waits; the head's figure claims the dividend (按时分红), which completes its task. */
    @Test
    // the reward check times the video on the looper's clock, which the test moves (as RewardVideoTest)
    @Config(instrumentedPackages = "com.tormeren.duobao.ad.video")
    public void theWheelWaitsForItsRingAndTheHeadClaimsTheDividend() throws Exception {
        long start = System.currentTimeMillis();
        ServiceLocator.get(MainApi.class).getSpeedUpButton().execute();  // the dividend counts twice as fast
        MainActivity main = user.startFromLauncher();
        LoggedInUser.await(VideoCacheManger.INSTANCE.getNormalTask()::isLoaded);
        LoggedInUser.await(() -> main.findViewById(R.id.rl_xf) != null);
        View wheel = main.findViewById(R.id.rl_xf);
        LoggedInUser.await(() -> wheel.isShown() && main.findViewById(R.id.rl_mantle).getVisibility() != View.VISIBLE);
        String before = user.serverUser().getRed_envelope_currency();

        wheel.performClick();
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return SignedInUser.shownDialog(main) != null;
        });
        assertNotEquals(before, user.serverUser().getRed_envelope_currency());
        Dialog result = SignedInUser.shownDialog(main);
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            result.findViewById(R.id.tv_close).performClick();
            return SignedInUser.shownDialog(main) == null;
        });
        LoggedInUser.await(() -> main.findViewById(R.id.rl_mantle).getVisibility() == View.VISIBLE);
        wheel.performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null
                && LoggedInUser.shows(SignedInUser.shownDialog(main).getWindow().getDecorView(), "视频正在加载中"));
        SignedInUser.shownDialog(main).dismiss();

        Thread.sleep(Math.max(0, start + 19_000 - System.currentTimeMillis()));  // 1 coin each 36 s, sped up
        main.findViewById(R.id.data_view).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        LoggedInUser.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return LoggedInUser.shows(list, "领取一次分红") && LoggedInUser.shows(list, "1/1");
        });
    }
}
