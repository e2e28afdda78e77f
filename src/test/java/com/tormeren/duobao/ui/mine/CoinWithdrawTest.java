package com.tormeren.duobao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.api.MainApi;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.ServiceLocator;

/** From the Mine tab a user withdraws coins; without a bound phone the app sends them to bind one. */
@RunWith(RobolectricTestRunner.class)
public class CoinWithdrawTest {
    private LoggedInUser user;

    @After
    public void stop() {
        user.stop();
    }

    /** Opens the coin withdraw screen from the Mine tab, waits for the amounts and taps withdraw. */
    private static WithdrawActivity withdrawFromMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.cash_mine).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        ViewGroup amounts = withdraw.findViewById(R.id.fblayout);
        LoggedInUser.await(() -> amounts.getChildCount() > 1);
        View button = withdraw.findViewById(R.id.withdraw);
        button.performClick();
        return withdraw;
    }

    @Test
    public void aUserWithEnoughCoinsWithdrawsTheChosenAmount() throws IOException {
        user = new LoggedInUser(true);
        withdrawFromMineTab();
        MainApi api = ServiceLocator.get(MainApi.class);
        LoggedInUser.await(() -> {
            try {
                return api.getWithdrawLog("", "0", "0").execute().body().getData().getList().size() == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("0.30", api.getWithdrawLog("", "0", "0").execute().body().getData().getList().get(0).getAmount());
        assertEquals("0", api.getUserInfo().execute().body().getData().getFortune_coin());
    }

    @Test
    public void aUserWithoutABoundPhoneIsSentToBindOne() throws IOException {
        user = new LoggedInUser(false);
        withdrawFromMineTab();
        LoggedInUser.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UpdateUserPhoneActivity.class.getName());
        });
    }
}
