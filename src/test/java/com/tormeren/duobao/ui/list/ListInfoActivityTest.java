package com.tormeren.duobao.ui.list;

import android.view.View;
import android.view.ViewGroup;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.extra.listfragment.ListFragment;
import com.tormeren.duobao.ui.main.widget.CoinNumberView;
import com.tormeren.duobao.ui.mine.WithdrawActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private static View coinNumber(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof CoinNumberView) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no coin number in the toolbar");
    }

    @Test
    public void redCurrencyRecordsShowTheirEmptyState() {
        LoggedInUser.openMineTab().findViewById(R.id.red_wallet_mine).performClick();
        LoggedInUser.next(WithdrawActivity.class).toolbar.getMenu().performIdentifierAction(0, 0);
        RedEnvelopeCurrencyRecordActivity records = LoggedInUser.next(RedEnvelopeCurrencyRecordActivity.class);
        LoggedInUser.await(() -> records.alertView.getVisibility() == View.VISIBLE);
    }
}
