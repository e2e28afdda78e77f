/*
 * Base activity that sets up the shared lifecycle. onCreate sets the layout when getLayoutId is
 * non-zero, creates a TaskManager, hooks up the navigationBar toolbar and optionally registers the
 * local broadcast receiver, then calls init last so subclasses can rely on all of these. onDestroy
 * cancels tasks and unregisters the receiver, and onPause hides the soft keyboard and reports to
 * analytics. Every touch event schedules an interstitial ad. A static initializer turns on vector
 * drawables from resources for all subclasses.
 */
package com.tormeren.duobao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.analytics.AnalyticsAgent;
import com.tormeren.duobao.app.CustomApplication;
import com.tormeren.duobao.utils.DeviceCompat;
import com.tormeren.duobao.utils.InterstitialAdManager;
import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.utils.Logger;
import com.gewi.zcdzt.R;

import task.TaskManager;

/**
 * activity基类
 */
public abstract class BaseActivity extends NoStatusBarActivity implements View.OnClickListener {

    /**
     * Set in the static initializer at the end of the class.
     */
    public static final int DEFAULT_VALUE;

    public final Handler handler = new Handler();

    public TaskManager task;

    public ClToolbar toolbar;

    public LocalBroadcastManager broadcastManager;

    /**
     * Subclasses fill this in registerReceiver before the receiver is registered with it.
     */
    public IntentFilter filter = new IntentFilter();
    /**
     * The default receiver ignores every broadcast; subclasses assign their own to react.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(getClass().getSimpleName());
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // A layout id of 0 skips setContentView and leaves the content to the subclass.
            setContentView(layoutId);
        }
        CustomApplication application = (CustomApplication) getApplication();
        task = new TaskManager(this);

        // Layouts without a navigationBar view leave toolbar null; this check and setTitle
        // tolerate that.
        toolbar = (ClToolbar) findViewById(R.id.navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new ClickRouter(this));
        }
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Subclasses opt in by adding actions to the filter and returning true from
        // registerReceiver; the default returns false.
        if (registerReceiver(filter)) {
            broadcastManager.registerReceiver(receiver, filter);
        }
        // init runs only after the toolbar, task manager and broadcast manager are ready.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    public boolean registerReceiver(IntentFilter filter) {
        return false;
    }

    public void unregisterReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onBackPressed() {
        // On devices that DeviceCompat flags as legacy, back just finishes the activity instead of
        // using the default back handling.
        if (DeviceCompat.isOppoLegacy()) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancel failures are swallowed so the receiver is still unregistered and super.onDestroy
        // still runs.
        try {
            if (task != null) {
                task.cancel();
            }
        } catch (Exception e) {
            // ignored
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Hides the keyboard before pausing so it does not stay over the next screen.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    public abstract int getLayoutId();

    public abstract void init();

    public void onClick(View v) {

    }

    public void showKeyBoard(View editText) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }

    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch event, including moves, before normal dispatch.
        InterstitialAdManager.INSTANCE.scheduleInterstitial();
        return super.dispatchTouchEvent(ev);
    }

    static {
        DEFAULT_VALUE = 0;
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }
}
