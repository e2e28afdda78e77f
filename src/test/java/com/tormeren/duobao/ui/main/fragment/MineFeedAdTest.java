package com.tormeren.duobao.ui.main.fragment;

import android.app.Application;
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

/** The Mine tab shows the feed ad of its slot and reports its exposure and click to the ad server. */
@RunWith(RobolectricTestRunner.class)
public class MineFeedAdTest {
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
                .putString("ad_id_json", "{\"tzbwz_xxl_common\":\"105\"}").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppInitManager.init(app);
    }


    @After
    public void stop() {
        ApiStatistic.Companion.setHost(statisticHost);
        System.clearProperty("backend.host");
        LoggedInUser.forgetAds();
        user.stop();
    }

    @Test
    public void theMineTabShowsItsFeedAdAndReportsExposureAndClick() {
        ViewGroup container = LoggedInUser.openMineTab().findViewById(R.id.car_guardian_dialog_ad_container);
        LoggedInUser.await(() -> user.backend.adEventCount("show", "z105") > 0);
        container.getChildAt(0).performClick();
        LoggedInUser.await(() -> user.backend.adEventCount("click", "z105") > 0);
    }
}
