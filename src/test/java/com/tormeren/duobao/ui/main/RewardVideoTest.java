package com.tormeren.duobao.ui.main;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.ui.main.fragment.FragmentMobileData;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.branonex.valbevia.ValbeVia;
import cn.branonex.valbevia.feature.ValbeViaFacade;
import cn.branonex.valbevia.feature.ValbeViaImp;
import com.dratetia.support.ad.CLAd;
import com.tormeren.duobao.ad.video.AdRewardClient;
import com.tormeren.duobao.app.AppInitManager;
import com.wellenex.skin.videocache.VideoCacheManger;
import skin.AgpSkinManager;
import config.ConfigDbHelper;
import config.ConfigManager;

/** The home tab's reward videos play through the ad SDK stand-in: the video box's video is paid by the server, a box reward doubled by the video is paid again, and the red bags' videos (the left one's, and the floating one's after some taps) pay the bag times its multiple, on the server and in the toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tormeren.duobao.ad.video")
public class RewardVideoTest {
    private SignedInUser user;

    @Before
    public void start() throws Exception {
        user = new SignedInUser();
        // the remote config (reward-video slot list) and the ad statistic (slot ids) on the stand-in server
        user.backend.pointAdHosts();
        forgetAds();
        // the app's start after the privacy consent, with the slot ids an earlier statistics upload saved
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).edit()
                .putString("ad_id_json", "{\"tzbwz_jlsp_jz_common\":\"102\"}").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppInitManager.init(app);
        // the reward-video slot answers with one Pangolin reward video
        user.backend.setAdSources("102", new Object[]{2, "8002|0", 0.0});
    }

    private static void forgetAds() {
        ValbeVia.INSTANCE.setConfig(null);
        ((ValbeViaImp) ValbeViaFacade.INSTANCE.getService()).getAdIdModel().setKeys(null);
        CLAd.INSTANCE.setInitialized(false);
        AgpSkinManager.application = null;
        AdRewardClient.INSTANCE.setCacheInitialized(false);
        VideoCacheManger.INSTANCE.getNormalModels().clear();
        VideoCacheManger.INSTANCE.getAdList().clear();
        VideoCacheManger.INSTANCE.getLooperModels().clear();
    }

    @After
    public void stop() {
        forgetAds();
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        user.stop();
    }

    @Test
    public void theVideoBoxPlaysTheVideoAndTheServerPaysIt() throws Exception {
        MainActivity main = user.openMain();
        LoggedInUser.await(() -> main.findViewById(R.id.mb_view) != null && main.findViewById(R.id.mb_view).isShown());
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        main.findViewById(R.id.mb_view).performClick();
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return SignedInUser.shownDialog(main) != null;
        });
        assertTrue(Long.parseLong(user.serverUser().getFortune_coin()) > before);
    }

    @Test
    public void theVideoDoublesAnOpenedBox() throws Exception {
        MainActivity main = user.openMain();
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
        MainActivity main = user.openMain();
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
        MainActivity main = user.openMain();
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
