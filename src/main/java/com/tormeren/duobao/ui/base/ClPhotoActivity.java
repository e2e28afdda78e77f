/*
 * Base activity that builds the shared UI plumbing in onCreate before calling the subclass's
 * init(). It sets the layout, creates a TaskManager, wires the toolbar navigation to a
 * ClickRouter, and registers a local broadcast receiver only when registerReceiver(filter) returns
 * true. onDestroy cancels the task and unregisters the receiver. onPause hides the soft keyboard.
 */
package com.tormeren.duobao.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormeren.duobao.app.CustomApplication;
import com.tormeren.duobao.ui.ClickRouter;
import com.tormeren.duobao.utils.DeviceCompat;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.utils.Logger;
import com.dratetia.support.photomaster.CLPMPhotoActivity;
import com.gewi.zcdzt.R;

import task.TaskManager;

public abstract class ClPhotoActivity extends CLPMPhotoActivity implements View.OnClickListener {

    @Override
    public void finish() {
        super.finish();
    }

    public TaskManager task;

    public static final int NO_VALUE = 0;

    static {
        // Enables vector drawables from resources once, when the class loads, before any subclass
        // inflates layouts.
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    /**
     * 设置title内容
     */
    public ClToolbar toolbar;

    public LocalBroadcastManager broadcastManager;


    /**
     * 布局资源 id，为 0 时不设置布局
     */
    public abstract int getLayoutId();


    /**
     * 入口
     */
    public abstract void init();


    public ClPhotoActivity() {
        new Handler();
        // The constructor starts with an empty filter and a receiver that ignores broadcasts. A
        // subclass must add actions and return true from registerReceiver for anything to be
        // received.
        this.receiverFilter = new IntentFilter();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // When DeviceCompat.isOppoLegacy() is true, back finishes the activity directly instead of
        // going through the default handling.
        if (DeviceCompat.isOppoLegacy()) {
            finish();
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(getClass().getSimpleName());
        int layoutId = getLayoutId();
        // A layout id of 0 means the subclass sets its own content view.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        CustomApplication myApplication = (CustomApplication) getApplication();
        task = new TaskManager(this);
        toolbar = findViewById(R.id.navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new ClickRouter(this));
        }
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is registered only when the hook returns true, which the default does not.
        if (registerReceiver(receiverFilter)) {
            broadcastManager.registerReceiver(receiver, receiverFilter);
        }
        // init() runs last, so subclasses can rely on task, toolbar and broadcastManager being
        // set.
        init();
    }

    public BroadcastReceiver receiver;

    /**
     * 子类返回 true 时才会注册 receiver 接收广播，默认返回 false
     */
    public boolean registerReceiver(IntentFilter intentFilter) {
        return false;
    }

    public IntentFilter receiverFilter;

    @Override
    public void onDestroy() {
        // Any exception from cancel is swallowed, so unregistering and super.onDestroy still run.
        try {
            if (task != null) {
                task.cancel();
            }
        } catch (Exception e) {
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 收起键盘
     */
    @Override
    public void onPause() {
        // The keyboard is hidden using the focused view's window token. Without a focused view,
        // nothing is done.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The toolbar title is set without calling super, so a null toolbar means the title is
        // ignored.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void showKeyBoard(View focusView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(focusView, 0);
    }

    /*注销广播*/
    public void unregisterReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver); //注销广播
        }
    }

}
