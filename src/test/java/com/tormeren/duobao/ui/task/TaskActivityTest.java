package com.tormeren.duobao.ui.task;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.ui.main.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * The task screen (no first-commit screen starts it; the manifest declares it): signing in there
 * finishes the sign-in task, whose reward is then claimed, paid on the server and marked done.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the dialogs after a sign-in depend on ad state that earlier tests leave in the process
@Config(instrumentedPackages = "com.tormeren.duobao.ui.task")
public class TaskActivityTest {
    private SignedInUser user;

    @Before
    public void start() throws Exception {
        user = new SignedInUser();
    }

    @After
    public void stop() {
        user.stop();
    }

    private static TextView signInTaskButton(TaskActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The server lists the sign-in task second.
        return list.getChildCount() < 2 ? null : list.getChildAt(1).findViewById(R.id.submit_text);
    }

    /** Closes the dialog on top, taking the reward once, and waits for the next one. */
    private static void takeOnce(TaskActivity screen, int closeId) {
        LoggedInUser.await(() -> SignedInUser.shownDialog(screen) != null);
        Dialog dialog = SignedInUser.shownDialog(screen);
        dialog.findViewById(closeId).performClick();
        LoggedInUser.await(() -> SignedInUser.shownDialog(screen) != dialog);
    }

    @Test
    public void aFinishedTaskIsClaimedAndMarkedDone() throws Exception {
        ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class).setup();
        TaskActivity screen = controller.get();
        LoggedInUser.await(() -> signInTaskButton(screen) != null && "未完成".contentEquals(signInTaskButton(screen).getText()));

        screen.findViewById(R.id.sign_in_button).performClick();
        takeOnce(screen, R.id.tv_close);
        takeOnce(screen, R.id.tv_close);
        long signedIn = Long.parseLong(user.serverUser().getFortune_coin());

        // Back on the screen, the finished task offers its reward.
        controller.pause().resume();
        LoggedInUser.await(() -> "领取".contentEquals(signInTaskButton(screen).getText()));
        signInTaskButton(screen).performClick();
        takeOnce(screen, R.id.close_view);

        LoggedInUser.await(() -> "已领取".contentEquals(signInTaskButton(screen).getText()));
        assertEquals(signedIn + 50, Long.parseLong(user.serverUser().getFortune_coin()));
    }
}
