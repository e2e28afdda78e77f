package com.tormeren.duobao.ui.main;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.MainApi;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.ui.CommonBrowserActivity;
import com.tormeren.duobao.ui.CommonBrowserFragment;
import com.tormeren.duobao.widget.servicedialog.PokerRotateDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import service.ServiceLocator;

/** The lottery tab of the main screen with the server's data: a game is joined from its row, and a won game's prize claimed there. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTabTest {
    private SignedInUser user;

    @Before
    public void start() throws Exception {
        user = new SignedInUser();
    }

    @After
    public void stop() {
        user.stop();
    }

    private static boolean shows(View screen, int id, String text) {
        View view = screen.findViewById(id);
        return view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    /** The list's row of the activity with that title. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), R.id.tv_title, title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the main screen's second tab and waits for its list to show the first activity. */
    private RecyclerView lotteryTab(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        LoggedInUser.await(() -> main.getSupportFragmentManager().findFragmentByTag("tab2") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab2").getView() != null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.recycler_view);
        LoggedInUser.await(() -> list.getChildCount() > 1 && LoggedInUser.shows(list, "幸运扑克"));
        return list;
    }

    /**
     * From the main screen's second tab, the lottery list shows the server's activities with today's
     * period; 立即参与 opens the game's page, whose script shows the user's hand in the poker dialog,
     * and a picked card is swapped by the server; the tab's banner opens its activity's page.
     */
    @Test
    public void aGameIsJoinedFromTheLotteryTab() throws Exception {
        String period = "第" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "期";
        MainActivity main = user.openMain();
        RecyclerView list = lotteryTab(main);
        View row = row(list, "幸运扑克");
        assertTrue(shows(row, R.id.tv_title, "幸运扑克"));
        assertTrue(shows(row, R.id.tv_period, period));

        assertTrue(shows(row, R.id.tv_button, "立即参与"));
        row.findViewById(R.id.tv_button).performClick();
        CommonBrowserActivity browser = LoggedInUser.next(CommonBrowserActivity.class);
        CommonBrowserFragment page = (CommonBrowserFragment) browser.listener;
        // the page's script makes one bridge call, as the WebView hands it to the app
        Matcher call = Pattern.compile("call\\('([^']*)'\\)").matcher(served(shadowOf(page.webView).getLastLoadedUrl()));
        assertTrue(call.find());
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, call.group(1)));
        ShadowLooper.idleMainLooper();
        PokerRotateDialog poker = (PokerRotateDialog) page.getChildFragmentManager()
                .findFragmentByTag(PokerRotateDialog.class.getCanonicalName());
        assertEquals(5, poker.prView.getCards().size());
        // 3 swaps and 2 by video a day
        assertTrue(LoggedInUser.shows(poker.requireView(), "今日剩余5次"));

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);  // the swap button waits for its countdown
        poker.prView.getCards().get(0).performClick();
        poker.buttonCont.performClick();
        LoggedInUser.await(() -> LoggedInUser.shows(poker.requireView(), "今日剩余4次"));
        // after a swap, 换牌 lets the cards be picked again for the next one
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        poker.buttonCont.performClick();
        poker.prView.getCards().get(1).performClick();
        poker.buttonCont.performClick();
        LoggedInUser.await(() -> LoggedInUser.shows(poker.requireView(), "今日剩余3次"));

        // the tab's banner opens its activity's page
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        LoggedInUser.await(() -> tab.findViewById(R.id.banner_image_view) != null);
        tab.findViewById(R.id.banner_image_view).performClick();
        browser = LoggedInUser.next(CommonBrowserActivity.class);
        assertTrue(served(shadowOf(((CommonBrowserFragment) browser.listener).webView).getLastLoadedUrl()).contains("凑出对子即可瓜分"));
    }

    /** A game of yesterday with a pair is won: its row on the tab claims the prize and the server pays the coins. */
    @Test
    public void aWonGameIsClaimedFromTheLotteryTab() throws Exception {
        String uid = user.serverUser().getId();
        user.backend.played(uid, "1", 1, 1, 1, 1, 2, 5, 3, 7, 4, 9, 1);
        long before = Long.parseLong(user.serverUser().getFortune_coin());
        RecyclerView list = lotteryTab(user.openMain());
        LoggedInUser.await(() -> LoggedInUser.shows(list, "领取奖励"));

        row(list, "幸运扑克").findViewById(R.id.tv_button).performClick();
        LoggedInUser.await(() -> LoggedInUser.shows(list, "已领取"));
        assertEquals(before + 2000, Long.parseLong(ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getFortune_coin()));
    }

    /** The page as the server serves it (the host named in the url is routed to the stand-in). */
    private String served(String url) throws IOException {
        Uri uri = Uri.parse(url);
        try (InputStream in = new URL(user.backend.url(uri.getHost()) + uri.getPath().substring(1) + "?" + uri.getEncodedQuery()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
