package com.tormeren.duobao.widget.servicedialog;

import android.app.Activity;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.tormeren.duobao.ui.login.LoginActivity;
import com.tormeren.duobao.utils.LoginUtils;
import com.tormeren.duobao.widget.AdInfoView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the reward dialogs: holds the caller's click and close callbacks, shows the dialog once
 * per fragment manager (tagged with the class name), and gives the delay before the ad shows.
 */
public class BaseRewardDialog extends DialogFragment {
    /** Zero constants that the dialogs' key listeners read through their dialog class. */
    public static final int INITIAL_VALUE = 0;
    public static final int NO_FLAGS = 0;
    public static final int REQUEST_NONE = 0;
    /** The ShowAdRunnable mode of the box reward dialog. */
    public static final int SHOW_AD_ALERT_INTERVAL = 2;

    private static final long SHOW_AD_DELAY_MILL = 1000L;

    private Function0<Unit> click;
    private Function0<Unit> close;
    private boolean routing;

    public Function0<Unit> getClick() {
        return click;
    }

    public void setClick(Function0<Unit> click) {
        this.click = click;
    }

    public Function0<Unit> getClose() {
        return close;
    }

    public void setClose(Function0<Unit> close) {
        this.close = close;
    }

    /** Runs after the confirm button's own click handling: the dialog's click callback, under the name some dialogs read. */
    public Function0<Unit> getAfterConfirm() {
        return click;
    }

    public void setAfterConfirm(Function0<Unit> afterConfirm) {
        this.click = afterConfirm;
    }

    /** Back out of the dialog: the close callback runs, then the dialog goes away. */
    public void onBack() {
        if (close != null) {
            close.invoke();
        }
        dismissAllowingStateLoss();
    }

    /** True when a user is signed in; otherwise the login screen is opened and false returned. */
    protected boolean checkLoginState(Activity activity) {
        if (LoginUtils.isLogin(activity)) {
            return true;
        }
        LoginActivity.Launcher.start(activity);
        return false;
    }

    /** Reveals the ad container and lets the close view take taps (see ShowAdRunnable). */
    protected void showAd(TextView closeView, AdInfoView adContainer, int mode) {
        new ShowAdRunnable(closeView, adContainer, mode).run();
    }

    /** Milliseconds before the dialog's ad container is shown and closing is enabled. */
    public long getShowAdDelayMill() {
        return SHOW_AD_DELAY_MILL;
    }

    /** show and showDialog are one call: each goes to the other, so a subclass overrides either. */
    public void show(FragmentManager manager) {
        if (routing) {
            addOnce(manager);
            return;
        }
        routing = true;
        try {
            showDialog(manager);
        } finally {
            routing = false;
        }
    }

    public void showDialog(FragmentManager manager) {
        if (routing) {
            addOnce(manager);
            return;
        }
        routing = true;
        try {
            show(manager);
        } finally {
            routing = false;
        }
    }

    private void addOnce(FragmentManager manager) {
        String tag = getClass().getCanonicalName();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null && prev != this) {
            ft.remove(prev);
        }
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(this, tag);
        }
        ft.commitAllowingStateLoss();
    }
}
