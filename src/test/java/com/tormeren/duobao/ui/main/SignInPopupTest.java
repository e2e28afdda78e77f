package com.tormeren.duobao.ui.main;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.gewi.zcdzt.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import event.ShowSignEvent;

/** A new user's home tab walks through the guide, then pops the daily sign-in, which the server pays. */
@RunWith(RobolectricTestRunner.class)
public class SignInPopupTest {
    private SignedInUser user;

    @Before
    public void start() throws Exception {
        user = new SignedInUser();
    }

    @After
    public void stop() {
        EventBus.getDefault().removeStickyEvent(ShowSignEvent.class);
        user.stop();
    }

    @Test
    public void afterTheGuideTheDailySignInPopsUpAndSignsIn() throws Exception {
        MainActivity main = user.openMain();
        View guide = main.findViewById(R.id.guide_view);
        LoggedInUser.await(guide::isShown);
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        for (int step = 1; step <= 3; step++) guide.performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null
                && SignedInUser.shownDialog(main).findViewById(R.id.rl_sign) != null);
        Dialog sign = SignedInUser.shownDialog(main);
        sign.findViewById(R.id.rl_sign).performClick();

        LoggedInUser.await(() -> SignedInUser.shownDialog(main) != null && SignedInUser.shownDialog(main) != sign);
        assertTrue(Long.parseLong(user.serverUser().getFortune_coin()) > before);
    }
}
