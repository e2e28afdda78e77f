package com.tormeren.duobao.ui.main;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.gewi.zcdzt.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.tormeren.duobao.ui.main.fragment.FragmentMobileData;
import com.wellenex.skin.videocache.VideoCacheManger;

/** From the launcher, the home tab's reward videos (the server's default slot ids and sources) play through the ad SDK stand-in: the video box's video is paid by the server, a box reward doubled by the video is paid again, and the red bags' videos (the left one's, and the floating one's after some taps) pay the bag times its multiple, on the server and in the toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tormeren.duobao.ad.video")
public class RewardVideoTest {
    private SignedInUser user;

    @Before
    public void start() throws Exception {
        user = new SignedInUser();
    }

    @After
    public void stop() {
        user.stop();
    }

    /** The app from the launcher, once its video cache has the reward video the server's slot gives it. */
    private MainActivity openMain() {
        MainActivity main = user.startFromLauncher();
        LoggedInUser.await(VideoCacheManger.INSTANCE.getNormalTask()::isLoaded);
        return main;
    }

    @Test
    public void theVideoBoxPlaysTheVideoAndTheServerPaysIt() throws Exception {
        MainActivity main = openMain();
        LoggedInUser.await(() -> main.findViewById(R.id.mb_view) != null && main.findViewById(R.id.mb_view).isShown());
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        main.findViewById(R.id.mb_view).performClick();
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return SignedInUser.shownDialog(main) != null;
        });
        long after = Long.parseLong(user.serverUser().getFortune_coin());
        assertTrue(after > before);
        TextView toolbarCoins = main.findViewById(R.id.mc_view).findViewById(R.id.number);
        LoggedInUser.await(() -> String.valueOf(after).contentEquals(toolbarCoins.getText()));

        // during its cooldown the box plays no video
        SignedInUser.shownDialog(main).dismiss();
        LoggedInUser.await(() -> !"00".contentEquals(((TextView) main.findViewById(R.id.mb_view).findViewById(R.id.clwelfare_countdown_minute)).getText()));
        main.findViewById(R.id.mb_view).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!com.tormeren.duobao.ad.video.AdRewardClient.INSTANCE.getPrifLoading());
    }

    @Test
    public void theVideoDoublesAnOpenedBox() throws Exception {
        MainActivity main = openMain();
        TextView toolbarCoins = main.findViewById(R.id.mc_view).findViewById(R.id.number);
        LoggedInUser.await(() -> main.findViewById(R.id.box_text_1) != null
                && "宝箱1".contentEquals(((TextView) main.findViewById(R.id.box_text_1)).getText()));
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        main.findViewById(R.id.box_1).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null);
        long paid = Long.parseLong(user.serverUser().getFortune_coin()) - before;
        Dialog reward = SignedInUser.shownDialog(main);
        reward.findViewById(R.id.fl_button).performClick();
        // the stand-in video plays for its length on the looper's clock (which the reward check reads)
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return SignedInUser.shownDialog(main) != null && SignedInUser.shownDialog(main) != reward;
        });

        long after = Long.parseLong(user.serverUser().getFortune_coin());
        assertEquals(before + 2 * paid, after);
        LoggedInUser.await(() -> String.valueOf(after).contentEquals(toolbarCoins.getText()));
    }

    @Test
    public void theRedBagVideoPaysTheBagTimesItsMultiple() throws Exception {
        MainActivity main = openMain();
        TextView toolbarCoins = main.findViewById(R.id.mc_view).findViewById(R.id.number);
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        main.findViewById(R.id.rl_xf_left).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null);
        Dialog redBag = SignedInUser.shownDialog(main);
        redBag.findViewById(R.id.iv_play).performClick();
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return SignedInUser.shownDialog(main) != null && SignedInUser.shownDialog(main) != redBag;
        });

        // the stand-in pays 20 coins a bag, times the bag's "more" (2) of Index/index_new once the video proves it
        long after = Long.parseLong(user.serverUser().getFortune_coin());
        assertEquals(before + 2 * 20, after);
        LoggedInUser.await(() -> String.valueOf(after).contentEquals(toolbarCoins.getText()));
    }

    @Test
    public void theFloatingRedBagPlaysTheVideoAndPaysTheBagTimesItsMultiple() throws Exception {
        MainActivity main = openMain();
        TextView toolbarCoins = main.findViewById(R.id.mc_view).findViewById(R.id.number);
        FragmentMobileData home = (FragmentMobileData) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        // the bag asks the server for its reward on a tap the app picks (the 5th to the 9th)
        do main.findViewById(R.id.iv_xf_red_bag).performClick(); while (home.getCountPlay() < home.getTemp());
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return SignedInUser.shownDialog(main) != null;
        });

        long after = Long.parseLong(user.serverUser().getFortune_coin());
        assertEquals(before + 2 * 20, after);
        LoggedInUser.await(() -> String.valueOf(after).contentEquals(toolbarCoins.getText()));
    }
}
