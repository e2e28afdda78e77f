package com.tormeren.duobao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import app.api.MainApi;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.ui.list.ListInfoActivity;
import com.tormeren.duobao.ui.main.SignedInUser;
import dalnevel.WithdrawTagView;
import event.UserUpdateEvent;
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity;

import java.io.IOException;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import service.ServiceLocator;

/**
 * From the Mine tab a user withdraws coins, and the record shows under 提现记录; without a bound
 * phone the app says so and sends them to bind one; with too few coins for the chosen amount it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinWithdrawTest {
    private LoggedInUser user;

    @After
    public void stop() {
        user.stop();
    }

    /** Opens the coin withdraw screen from the Mine tab, waits for the amounts (and beforeTap) and taps withdraw. */
    private static WithdrawActivity withdrawFromMineTab(Consumer<WithdrawActivity> beforeTap) {
        LoggedInUser.openMineTab().findViewById(R.id.cash_mine).performClick();
        WithdrawActivity withdraw = LoggedInUser.next(WithdrawActivity.class);
        ViewGroup amounts = withdraw.findViewById(R.id.fblayout);
        LoggedInUser.await(() -> amounts.getChildCount() > 1);
        beforeTap.accept(withdraw);
        withdraw.findViewById(R.id.withdraw).performClick();
        return withdraw;
    }

    @Test
    public void aUserWithEnoughCoinsWithdrawsTheChosenAmount() throws IOException {
        user = new LoggedInUser(true);
        // a new user's 3000 coins, at the server's rate of 10000 coins a yuan
        WithdrawActivity withdraw = withdrawFromMineTab(w -> LoggedInUser.await(() -> LoggedInUser.shows(w.getWindow().getDecorView(), "≈0.3元")));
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

        withdraw.toolbar.getMenu().performIdentifierAction(0, 0);
        View list = LoggedInUser.next(ListInfoActivity.class).findViewById(R.id.mutiRecyclerView);
        LoggedInUser.await(() -> LoggedInUser.shows(list, "0.30"));
    }

    @Test
    public void aUserWithoutABoundPhoneIsToldSoAndBindsOne() throws IOException {
        user = new LoggedInUser(false);
        withdrawFromMineTab(w -> {});
        LoggedInUser.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(LoggedInUser.shows(ShadowToast.getLatestToast().getView(), "请先绑定手机号"));

        UpdateUserPhoneActivity phone = LoggedInUser.next(UpdateUserPhoneActivity.class);
        phone.etPhone.setText("13900000000");
        phone.getMsgView.performClick();
        LoggedInUser.await(() -> user.backend.smsCode("13900000000") != null);
        phone.verifyCodeEdit.setText(user.backend.smsCode("13900000000"));
        phone.submitView.performClick();
        LoggedInUser.await(phone::isFinishing);
        assertEquals("13900000000", ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getPhone());
    }

    @Test
    public void aUserWithTooFewCoinsForTheChosenAmountIsToldSo() throws IOException {
        user = new LoggedInUser(true);
        MainApi api = ServiceLocator.get(MainApi.class);
        String uid = api.getUserInfo().execute().body().getData().getId();
        WithdrawActivity withdraw = withdrawFromMineTab(w -> {
            // the daily-withdraw answer may come before or after the amounts: wait until the daily tag has it
            LoggedInUser.await(() -> ((WithdrawTagView) ((ViewGroup) w.findViewById(R.id.fblayout)).getChildAt(0)).getData() != null);
            // a new user holds exactly the smallest amount's coins; one is spent elsewhere before the user picks that amount
            user.backend.spend(uid, 1);
            ((ViewGroup) w.findViewById(R.id.fblayout)).getChildAt(1).performClick();
        });
        LoggedInUser.await(() -> SignedInUser.shownDialog(withdraw) != null);
        assertTrue(LoggedInUser.shows(SignedInUser.shownDialog(withdraw).getWindow().getDecorView(), "金币不足"));
        assertTrue(api.getWithdrawLog("", "0", "0").execute().body().getData().getList().isEmpty());
    }

    @Test
    public void aDailyWithdrawWithTooFewCoinsIsToldSo() throws IOException {
        user = new LoggedInUser(true);
        MainApi api = ServiceLocator.get(MainApi.class);
        String uid = api.getUserInfo().execute().body().getData().getId();
        withdrawFromMineTab(w -> {
            ViewGroup amounts = w.findViewById(R.id.fblayout);
            LoggedInUser.await(() -> ((WithdrawTagView) amounts.getChildAt(0)).getData() != null);
            user.backend.spend(uid, 1);  // the daily amount takes all of a new user's coins
            amounts.getChildAt(0).performClick();  // 每日可提
        });
        LoggedInUser.await(() -> ShadowToast.getLatestToast() != null && LoggedInUser.shows(ShadowToast.getLatestToast().getView(), "金币不足"));
        assertTrue(api.getWithdrawLog("", "0", "0").execute().body().getData().getList().isEmpty());
    }

    @Test
    public void theDailyChoiceStaysWhenTheAmountsReload() throws IOException {
        user = new LoggedInUser(true);
        withdrawFromMineTab(w -> {
            ViewGroup amounts = w.findViewById(R.id.fblayout);
            LoggedInUser.await(() -> ((WithdrawTagView) amounts.getChildAt(0)).getData() != null);
            amounts.getChildAt(0).performClick();  // 每日可提
            View item = amounts.getChildAt(1);
            // a user update (as after a reward elsewhere) reloads the amounts
            EventBus.getDefault().post(new UserUpdateEvent());
            LoggedInUser.await(() -> amounts.getChildCount() > 1 && amounts.getChildAt(1) != item);
            assertTrue(((WithdrawTagView) amounts.getChildAt(0)).getLlContent().isSelected());
        });
    }
}
