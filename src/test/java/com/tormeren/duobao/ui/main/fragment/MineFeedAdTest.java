package com.tormeren.duobao.ui.main.fragment;

import android.view.ViewGroup;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Mine tab shows the feed ad of its slot and reports its exposure and click to the ad server. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: in the full run, the feed ad's exposure went unreported after the earlier tests' ads
@Config(instrumentedPackages = "com.tormeren.duobao.ui.main.fragment")
public class MineFeedAdTest {
    private LoggedInUser user;

    @Before
    public void start() throws Exception {
        user = new LoggedInUser(false);
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void theMineTabShowsItsFeedAdAndReportsExposureAndClick() {
        ViewGroup container = LoggedInUser.mineTab(user.startFromLauncher()).findViewById(R.id.car_guardian_dialog_ad_container);
        LoggedInUser.await(() -> user.backend.adEventCount("show", "z105") > 0);
        container.getChildAt(0).performClick();
        LoggedInUser.await(() -> user.backend.adEventCount("click", "z105") > 0);
    }
}
