package com.tormeren.duobao.ui.main.fragment;

import android.widget.TextView;

import app.api.MainApi;
import app.prefs.UserInfoPrefs;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.ServiceLocator;

/** The Mine tab's cash figures: the coins' worth to the cent, and 总计 as that worth plus the cash wallet. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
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
    public void theTotalAddsTheWalletToTheCoinsWorthToTheCent() throws Exception {
        MainApi api = ServiceLocator.get(MainApi.class);
        String uid = api.getUserInfo().execute().body().getData().getId();
        // 2900 coins at the server's rate of 10000 a yuan (0.29 is no exact float), and 1 yuan of cash
        user.backend.spend(uid, 100);
        user.backend.credit(uid, "2", 100, "提现退回");
        UserInfoPrefs.saveUserInfo(AppContext.get(), api.getUserInfo().execute().body().getData());

        MainActivity main = LoggedInUser.openMineTab();
        TextView worth = main.findViewById(R.id.tv_coin_cash_tip);
        TextView total = main.findViewById(R.id.tv_coins_cash);
        LoggedInUser.await(() -> "≈0.29元".contentEquals(worth.getText()) && "总计1.29元".contentEquals(total.getText()));
    }
}
