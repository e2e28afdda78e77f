package com.tormeren.duobao.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;


import cn.branonex.valbevia.api.ApiStatistic;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.app.AppInitManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Opening the coin withdraw screen shows an interstitial (a Pangolin full-screen video of the stand-in SDK) and reports its exposure and click to the ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.interstitial") // ad state left by earlier tests kept the interstitial from loading
public class InterstitialAdTest {
    private LoggedInUser user;
    private String statisticHost;

    @Before
    public void start() throws Exception {
        user = new LoggedInUser(false);
        System.setProperty("backend.host", user.backend.url("api"));
        statisticHost = ApiStatistic.Companion.getHost();
        ApiStatistic.Companion.setHost(user.backend.url("statistic"));
        LoggedInUser.forgetAds();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).edit()
                .putString("ad_id_json", "{\"tzbwz_cp_common\":\"104\"}").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppInitManager.init(app);
        user.backend.setConfig("cladbandroid", "change_cards_showinterstital_probability", "100");
        user.backend.setAdSources("104", new Object[]{2, "8004|0", 0.0});
    }


    @After
    public void stop() {
        ApiStatistic.Companion.setHost(statisticHost);
        System.clearProperty("backend.host");
        LoggedInUser.forgetAds();
        user.stop();
    }

    @Test
    public void theWithdrawScreenShowsAnInterstitialAndReportsItsExposureAndClick() {
        LoggedInUser.openMineTab().findViewById(R.id.cash_mine).performClick();
        LoggedInUser.next(WithdrawActivity.class);
        LoggedInUser.await(() -> user.backend.adEventCount("show", "z104-2") > 0);

        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        LoggedInUser.await(() -> user.backend.adEventCount("click", "z104-2") > 0);
        assertEquals(1, user.backend.adEventCount("show", "z104-2"));
    }
}
