package com.tormeren.duobao.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Opening the coin withdraw screen shows an interstitial (a Pangolin full-screen video of the stand-in SDK) and reports its exposure and click to the ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.interstitial") // ad state left by earlier tests kept the interstitial from loading
public class InterstitialAdTest {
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
    public void theWithdrawScreenShowsAnInterstitialAndReportsItsExposureAndClick() {
        LoggedInUser.mineTab(user.startFromLauncher()).findViewById(R.id.cash_mine).performClick();
        LoggedInUser.next(WithdrawActivity.class);
        LoggedInUser.await(() -> user.backend.adEventCount("show", "z104-2") > 0);

        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        LoggedInUser.await(() -> user.backend.adEventCount("click", "z104-2") > 0);
        assertEquals(1, user.backend.adEventCount("show", "z104-2"));
    }
}
