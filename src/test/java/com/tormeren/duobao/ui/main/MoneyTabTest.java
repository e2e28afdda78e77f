package com.tormeren.duobao.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.ui.CommonBrowserActivity;
import com.tormeren.duobao.ui.CommonBrowserFragment;
import com.tormeren.duobao.ui.ShareActivity;
import com.tormeren.duobao.ui.main.fragment.FragmentGetMoney;
import com.tormeren.duobao.utils.DeepLinkRouter;
import com.wellenex.skin.videocache.VideoCacheManger;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowChoreographer;

/** The money tab of the main screen with the server's data: the level box and the invite card. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTabTest {
    private SignedInUser user;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // A full level box rocks forever; frames then come only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        user = new SignedInUser();
    }

    @After
    public void stop() {
        user.stop();
        ShadowChoreographer.setPaused(false);
    }

    private static boolean shows(View screen, int id, String text) {
        View view = screen.findViewById(id);
        return view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    /** Like SignedInUser.await, one frame at a time. */
    private static void await(BooleanSupplier condition) {
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean(); ) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.yield();
        }
    }

    private static boolean scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return true;
    }

    private View moneyTab() {
        return moneyTab(user.openMain());
    }

    private View moneyTab(MainActivity main) {
        this.main = main;
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).select();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab3").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** The money tab shows the server's level; a full level box pays the level reward. */
    @Test
    public void aFullLevelBoxPaysTheLevelReward() throws Exception {
        View tab = moneyTab();
        await(() -> shows(tab, R.id.level_count, "Lv1") && shows(tab, R.id.tv_exp, "3000/1000"));
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        tab.findViewById(R.id.fl_box).performClick();

        await(() -> shows(tab, R.id.level_count, "Lv2") && shows(tab, R.id.tv_exp, "2200/2000"));
        assertEquals(before + 200, Long.parseLong(user.serverUser().getFortune_coin()));
        // the dialog says what this upgrade paid
        await(() -> SignedInUser.shownDialog(main) != null && LoggedInUser.shows(SignedInUser.shownDialog(main).getWindow().getDecorView(), "+200"));
    }

    /** 签到 on the money tab pays the day's coins and opens the day's box. */
    @Test
    public void signingInOpensTheDaysBox() throws Exception {
        View tab = moneyTab();
        await(() -> shows(tab, R.id.sign_in_button, "签到"));
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        tab.findViewById(R.id.sign_in_button).performClick();

        await(() -> shows(tab, R.id.sign_in_button, "已签到") && SignedInUser.shownDialog(main) != null);
        assertEquals(before + 100, Long.parseLong(user.serverUser().getFortune_coin()));
    }

    /** The invite card counts the friends the server holds and claims their reward, "好友明细" lists them, and the invite page shows them and what can be withdrawn. */
    @Test
    public void theInvitePagesShowTheInvitedFriends() throws Exception {
        user.inviteFriend();
        View tab = moneyTab();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        await(() -> scrollToEnd(list) && tab.findViewById(R.id.tv_invite_number) != null
                && ((TextView) tab.findViewById(R.id.tv_invite_number)).getText().toString().equals("已邀请好友1人"));

        // "领取" claims what the friend's sign-up brought in: the server pays it into the cash wallet.
        await(() -> shows(tab, R.id.tv_count, "+0.50元"));
        tab.findViewById(R.id.tv_gain).performClick();
        await(() -> scrollToEnd(list) && shows(tab, R.id.tv_count, "+0元"));
        assertEquals("0.50", user.serverUser().getCash());

        tab.findViewById(R.id.tv_invite_detail).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteDetailActivity.class.getName(), next.getComponent().getClassName());
        InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class, next).setup().get();
        View page = detail.getWindow().getDecorView();
        RecyclerView friends = page.findViewById(R.id.rec_simple);
        // the friend is the server's second user, active today
        await(() -> shows(page, R.id.tv_number_1, "1") && scrollToEnd(friends) && LoggedInUser.shows(friends, "用户10002")
                && LoggedInUser.shows(friends, LocalDate.now().toString()));

        // 邀请好友 on the card opens the invite page
        tab.findViewById(R.id.tv_invite_friends).performClick();
        CommonBrowserActivity browser = LoggedInUser.next(CommonBrowserActivity.class);
        assertTrue(user.backend.page(shadowOf(((CommonBrowserFragment) browser.listener).webView).getLastLoadedUrl()).contains("<title>邀请好友</title>"));

        // The invite page (the app's "app/share" link) shows the friend among the top contributors.
        DeepLinkRouter.handleUri(main, Uri.parse("fduobao://app/share"), null);
        ShareActivity invite = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SimpleDraweeView friend = invite.findViewById(R.id.sw_five);
        await(() -> friend.getController() != null);
        // the friend's sign-up brought in just what the first amount needs, so that one can be withdrawn
        RecyclerView amounts = invite.findViewById(R.id.rcy);
        await(() -> amounts.getChildCount() > 0);
        assertEquals(R.drawable.img_share_btn_withdraw,
                shadowOf(amounts.getChildAt(0).findViewById(R.id.ll_btn_finsh).getBackground()).getCreatedFromResId());
    }

    /** Without invited friends, "好友明细" says so. */
    @Test
    public void theFriendListWithoutFriendsSaysSo() {
        InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class).setup().get();
        await(() -> LoggedInUser.shows(detail.findViewById(R.id.rec_simple), "赶紧去邀请好友加入吧！"));
    }

    /** From the launcher, a video box's 领取 on 发现 plays the video and pays it; its spinner then closes. */
    @Test
    // the reward check times the video on the looper's clock, which the test moves (as RewardVideoTest)
    @Config(instrumentedPackages = "com.tormeren.duobao.ad.video")
    public void aVideoBoxClosesItsSpinnerAfterTheVideo() throws Exception {
        main = user.startFromLauncher();
        await(VideoCacheManger.INSTANCE.getNormalTask()::isLoaded);
        View tab = moneyTab(main);
        FragmentGetMoney money = (FragmentGetMoney) main.getSupportFragmentManager().findFragmentByTag("tab3");
        await(() -> tab.findViewById(R.id.gb_1) != null && tab.findViewById(R.id.gb_1).isShown());
        long before = Long.parseLong(user.serverUser().getFortune_coin());

        tab.findViewById(R.id.gb_1).performClick();
        await(() -> money.getLoadingDialog() != null && money.getLoadingDialog().isShowing());
        // the stand-in video plays for its length on the looper's clock (which the reward check reads)
        LoggedInUser.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return SignedInUser.shownDialog(main) != null && LoggedInUser.shows(SignedInUser.shownDialog(main).getWindow().getDecorView(), "50");
        });
        assertEquals(before + 50, Long.parseLong(user.serverUser().getFortune_coin()));
        SignedInUser.shownDialog(main).findViewById(R.id.close_view).performClick();
        await(() -> SignedInUser.shownDialog(main) == null);
        assertTrue(!money.getLoadingDialog().isShowing());
    }
}
