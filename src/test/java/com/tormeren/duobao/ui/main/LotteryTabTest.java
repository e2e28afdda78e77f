package com.tormeren.duobao.ui.main;

import com.tormeren.duobao.LoggedInUser;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lottery tab of the main screen with the server's data. */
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

    /** From the main screen's second tab, the lottery list shows the server's activities. */
    @Test
    public void theLotteryTabListsTheServersActivities() {
        MainActivity main = user.openMain();
        TabLayout tabs = main.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        LoggedInUser.await(() -> main.getSupportFragmentManager().findFragmentByTag("tab2") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab2").getView() != null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.recycler_view);
        LoggedInUser.await(() -> list.getChildCount() > 1 && shows(list.getChildAt(1), R.id.tv_title, "幸运扑克"));
    }
}
