package com.tormeren.duobao.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import app.api.MainApi;
import app.prefs.UserInfoPrefs;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.CommonBrowserActivity;
import com.tormeren.duobao.ui.CommonBrowserFragment;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.mine.WithdrawActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.ServiceLocator;

/**
 * The Mine tab's QQ card shows the server's group, and 加入QQ群 (and the red withdraw page's group number) opens the group's page in the app's browser;
 * its cash figures show the coins' worth to the cent, and 总计 as that worth plus the cash wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class MineQqCardTest {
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
    public void joiningTheQqGroupOpensTheGroupsPage() throws IOException {
        MainActivity main = LoggedInUser.openMineTab();
        TextView join = main.findViewById(R.id.tv_add_qq);
        LoggedInUser.await(() -> "加入QQ群".contentEquals(join.getText()));
        assertEquals("100000", ((TextView) main.findViewById(R.id.tv_qq)).getText().toString());

        join.performClick();
        CommonBrowserActivity browser = LoggedInUser.next(CommonBrowserActivity.class);
        Uri page = Uri.parse(shadowOf(((CommonBrowserFragment) browser.listener).webView).getLastLoadedUrl());
        try (InputStream in = new URL(user.backend.url(page.getHost()) + page.getPath().substring(1)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("QQ群号：100000"));
        }

        // the red withdraw page's group number opens the group's page too
        main.findViewById(R.id.cash_layout).performClick();
        WithdrawActivity red = LoggedInUser.next(WithdrawActivity.class);
        TextView number = red.findViewById(R.id.tv_qq);
        LoggedInUser.await(() -> "100000".contentEquals(number.getText()));
        number.performClick();
        browser = LoggedInUser.next(CommonBrowserActivity.class);
        assertTrue(user.backend.page(shadowOf(((CommonBrowserFragment) browser.listener).webView).getLastLoadedUrl()).contains("QQ群号：100000"));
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
