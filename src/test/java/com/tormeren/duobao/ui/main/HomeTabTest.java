package com.tormeren.duobao.ui.main;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.gewi.zcdzt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab shows the server's boxes; an opened box pays its coins to the server and the toolbar. */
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
}
