package com.tormeren.duobao.ui.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gewi.zcdzt.R;
import app.api.MainApi;

import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.extra.listfragment.ListFragment;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.main.SignedInUser;
import com.tormeren.duobao.ui.main.widget.CoinNumberView;
import com.tormeren.duobao.ui.mine.WithdrawActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lists of the Mine tab open from their entries with the server's records, page on, or show their empty state. */
@RunWith(RobolectricTestRunner.class)
public class ListInfoActivityTest {
    private LoggedInUser user;

    @Before
    public void start() throws IOException {
        user = new LoggedInUser(false);
    }

    @After
    public void stop() {
        user.stop();
    }

    private static ListFragment<?> list(ListInfoActivity activity) {
        return (ListFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void messagesPageToTheSecondPage() {
        for (int i = 1; i <= 25; i++) user.backend.notice("通知" + i, "内容" + i);
        LoggedInUser.openMineTab().findViewById(R.id.iv_message).performClick();
        ListFragment<?> messages = list(LoggedInUser.next(ListInfoActivity.class));
        LoggedInUser.await(() -> LoggedInUser.shows(messages.recyclerView, "通知25"));
        // each notice shows the date and time it was sent
        View time = null;
        for (int i = 0; time == null; i++) time = messages.recyclerView.getChildAt(i).findViewById(R.id.tv_time);
        assertTrue(((TextView) time).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        int firstPage = messages.listAdapter.getItemCount();
        messages.footerView.performClick();
        // 20 of the 25 notices and the welcome message come first, the other 6 on the second page
        LoggedInUser.await(() -> messages.listAdapter.getItemCount() == firstPage + 6);
    }

    @Test
    public void participationsShowTheirEmptyStateAndLeadToTheCoinDetails() {
        LoggedInUser.openMineTab().findViewById(R.id.activity_mine).performClick();
        ListInfoActivity activities = LoggedInUser.next(ListInfoActivity.class);
        ListFragment<?> joined = list(activities);
        LoggedInUser.await(() -> LoggedInUser.shows(joined.recyclerView, "赶快去参加活动吧！"));

        coinNumber(activities.toolbar).performClick();
        ListFragment<?> coins = list(LoggedInUser.next(ListInfoActivity.class));
        LoggedInUser.await(() -> LoggedInUser.shows(coins.recyclerView, "新人奖励"));
    }

    private static long coins() throws IOException {
        return Long.parseLong(ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getFortune_coin());
    }

    /** Yesterday's game with a pair is won: its row claims the prize, shows the reward dialog and pays the coins. */
    @Test
    public void aWonGameIsClaimedFromTheParticipations() throws IOException {
        user.backend.played(ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getId(),
                "1", 1, 1, 0, 1, 1, 5, 2, 7, 3, 9, 0);
        long before = coins();
        LoggedInUser.openMineTab().findViewById(R.id.activity_mine).performClick();
        ListInfoActivity activities = LoggedInUser.next(ListInfoActivity.class);
        ListFragment<?> joined = list(activities);
        LoggedInUser.await(() -> LoggedInUser.shows(joined.recyclerView, "领取奖励"));

        joined.recyclerView.getChildAt(0).findViewById(R.id.tv_button).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(activities) != null);
        assertEquals(before + 2000, coins());
        LoggedInUser.await(() -> LoggedInUser.shows(joined.recyclerView, "已领取"));
    }

    private static View coinNumber(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof CoinNumberView) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no coin number in the toolbar");
    }

    /** Waits for a full first page of the list, taps the footer and waits for the second page. */
    private static void pagesOn(RecyclerView list, View footer) {
        LoggedInUser.await(() -> list.getAdapter().getItemCount() > 20);
        int firstPage = list.getAdapter().getItemCount();
        footer.performClick();
        LoggedInUser.await(() -> list.getAdapter().getItemCount() > firstPage);
    }

    /** Withdraw records show their empty state; with more records than a page, each record list and the participations load their second page. */
    @Test
    public void theRecordListsPageOn() throws IOException {
        MainActivity main = LoggedInUser.openMineTab();
        main.findViewById(R.id.cash_mine).performClick();
        LoggedInUser.next(WithdrawActivity.class).toolbar.getMenu().performIdentifierAction(0, 0);
        ListFragment<?> none = list(LoggedInUser.next(ListInfoActivity.class));
        LoggedInUser.await(() -> LoggedInUser.shows(none.recyclerView, "没有提现记录哦！"));

        String uid = ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getId();
        for (int i = 0; i < 25; i++) {
            user.backend.credit(uid, "1", 10, "奖励" + i);
            user.backend.withdraw(uid, "coin", 30);
            user.backend.withdraw(uid, "coupon", 30);
            // a game of each activity on each of the days before, without a pair
            if (i < 11) for (String game : new String[]{"1", "2"}) user.backend.played(uid, game, i + 1, 1, 0, 2, 1, 3, 2, 4, 3, 6, 0);
        }
        main.findViewById(R.id.cash_mine).performClick();
        LoggedInUser.next(WithdrawActivity.class).toolbar.getMenu().performIdentifierAction(0, 0);
        ListFragment<?> withdrawals = list(LoggedInUser.next(ListInfoActivity.class));
        pagesOn(withdrawals.recyclerView, withdrawals.footerView);

        main.findViewById(R.id.red_wallet_mine).performClick();
        LoggedInUser.next(WithdrawActivity.class).toolbar.getMenu().performIdentifierAction(0, 0);
        RedEnvelopeCurrencyRecordActivity records = LoggedInUser.next(RedEnvelopeCurrencyRecordActivity.class);
        pagesOn(records.recyclerView, records.footView);

        main.findViewById(R.id.activity_mine).performClick();
        ListInfoActivity activities = LoggedInUser.next(ListInfoActivity.class);
        pagesOn(list(activities).recyclerView, list(activities).footerView);
        coinNumber(activities.toolbar).performClick();
        ListFragment<?> coins = list(LoggedInUser.next(ListInfoActivity.class));
        pagesOn(coins.recyclerView, coins.footerView);
    }

    @Test
    public void redCurrencyRecordsShowTheirEmptyState() {
        LoggedInUser.openMineTab().findViewById(R.id.red_wallet_mine).performClick();
        LoggedInUser.next(WithdrawActivity.class).toolbar.getMenu().performIdentifierAction(0, 0);
        RedEnvelopeCurrencyRecordActivity records = LoggedInUser.next(RedEnvelopeCurrencyRecordActivity.class);
        LoggedInUser.await(() -> records.alertView.getVisibility() == View.VISIBLE);
    }
}
