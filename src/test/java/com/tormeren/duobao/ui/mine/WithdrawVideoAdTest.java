package com.tormeren.duobao.ui.mine;

import android.app.Dialog;
import android.view.ViewGroup;

import app.api.MainApi;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.ui.main.SignedInUser;

import fullscreen.FullScreenAdCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import service.ServiceLocator;

/** A red-envelope withdrawal in the video period shows the withdraw ("tzbwz") full-screen video loaded ahead by the main screen, and reports its exposure and click. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "fullscreen") // ad state left by earlier tests kept the video from showing
public class WithdrawVideoAdTest {
    private LoggedInUser user;

    @Before
    public void start() throws Exception {
        user = new LoggedInUser(true);
        user.backend.setConfig("cladbandroid", "ad_reward_withdraw_control", "1");
        user.backend.giveCoupons(ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getId(), 5000);
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void theWithdrawVideoShowsAndReportsItsExposureAndClick() {
        LoggedInUser.mineTab(user.startFromLauncher()).findViewById(R.id.cash_layout).performClick();
        WithdrawActivity withdraw = LoggedInUser.next(WithdrawActivity.class);
        ViewGroup amounts = withdraw.findViewById(R.id.fblayout);
        LoggedInUser.await(() -> amounts.getChildCount() > 0 && !FullScreenAdCache.adPool.isEmpty());
        // 5000 red-envelope currency at the server's rate of 10000 a yuan
        LoggedInUser.await(() -> LoggedInUser.shows(withdraw.getWindow().getDecorView(), "≈0.5元"));
        withdraw.findViewById(R.id.withdraw).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(withdraw) != null);
        SignedInUser.shownDialog(withdraw).findViewById(R.id.common_dialog_positive_btn).performClick();
        LoggedInUser.await(() -> user.backend.adEventCount("show", "z103-2") > 0);

        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        LoggedInUser.await(() -> user.backend.adEventCount("click", "z103-2") > 0);
    }

    @Test
    public void anAmountEqualToTheCouponsHeldMeetsTheCondition() throws Exception {
        // 10000 red-envelope currency in all: exactly the 1 yuan amount
        user.backend.giveCoupons(ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getId(), 5000);
        LoggedInUser.mineTab(user.startFromLauncher()).findViewById(R.id.cash_layout).performClick();
        WithdrawActivity withdraw = LoggedInUser.next(WithdrawActivity.class);
        ViewGroup amounts = withdraw.findViewById(R.id.fblayout);
        LoggedInUser.await(() -> amounts.getChildCount() > 1);
        amounts.getChildAt(1).performClick();
        LoggedInUser.await(() -> LoggedInUser.shows(withdraw.findViewById(R.id.intro_view), "已满足提现条件（10000/10000）"));
    }
}
