/*
 * Shared base for feedback screens built on the photo activity. onCreate sets the subclass layout,
 * creates a loading dialog and hooks the toolbar's navigation button to back; on API 23 and above
 * it also calls setLightStatusBar. A subclass opts into a local broadcast that closes the screen
 * by filling the filter in registerReceiver and returning true. onDestroy cancels the dialog and
 * unregisters the receiver. onPause and onResume pair keyboard hiding with analytics calls.
 */
package com.dratetia.module.feedback.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.analytics.AnalyticsAgent;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.feedback.R;
import com.dratetia.support.photomaster.CLPMPhotoActivity;

import dialog.LoadingDialog;

public abstract class FeedbackPhotoActivity extends CLPMPhotoActivity {

    public IntentFilter intentFilter = new IntentFilter();
    public LocalBroadcastManager localBroadcastManager;
    public LoadingDialog loadingDialog;
    public ClToolbar titleBar;

    /**
     * Returning 0 makes onCreate skip setContentView.
     */
    public abstract int getLayoutId();

    // Subclasses add actions to the filter and return true to listen for local broadcasts
    public boolean registerReceiver(IntentFilter intentFilter) {
        // The default leaves the filter empty, so onCreate registers nothing.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Created unconditionally, so the field is non-null from here until the activity ends.
        loadingDialog = new LoadingDialog(this);

        titleBar = findViewById(R.id.clfb_title_bar);
        if (titleBar != null) {
            titleBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // finishReceiver is an instance field initialised at construction, so it already exists
        // when it is registered here.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (registerReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(finishReceiver, intentFilter);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(getWindow(), true);
        }
    }

    /**
     * Only the "receiver_finish_activity" action closes the screen; other actions a subclass adds
     * to the filter are delivered but ignored here.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                finish();
            }
        }
    };


    /**
     * 隐藏虚拟键盘
     */
    public void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Activity是否正在结束或已销毁
     *
     * @return true:正在结束或已销毁，false:仍在运行
     */
    public final boolean isActivityAlive() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from cancelling are swallowed so that the receiver unregistration below still
        // runs.
        try {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            // do nothing
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard first, then runs the base pause and reports the pause to analytics,
        // mirroring onResume.
        hideKeyboard();
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call the superclass, so when the layout has no clfb_title_bar view the title is
        // dropped.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }
}
