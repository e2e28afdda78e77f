/*
 * Base screen for feedback activities. onCreate inflates the subclass layout when its id is
 * nonzero, creates a loading dialog, wires the title bar's navigation button to back, may register
 * a local receiver that finishes the screen, and calls setLightStatusBar on API 23 and up.
 * onDestroy cancels the dialog and unregisters that receiver; onPause hides the keyboard and, like
 * onResume, reports to AnalyticsAgent.
 */
package app.feedback;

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

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.feedback.R;

import dialog.LoadingDialog;

import java.util.Objects;

public abstract class BaseFeedbackActivity extends NoStatusBarActivity {
   public IntentFilter intentFilter = new IntentFilter();
   public LocalBroadcastManager broadcastManager;
   /**
    * Finishes the activity only for the receiver_finish_activity action; any other action
    * delivered here has no effect.
    */
   public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), "receiver_finish_activity")) {
                BaseFeedbackActivity.this.finish();
            } else {
               Objects.requireNonNull(BaseFeedbackActivity.this);
            }
        }
    };
  public   LoadingDialog requestCallHolder;
  public   ClToolbar toolbar;

    /**
     * True once the activity is finishing or already destroyed; the network callbacks check this
     * before touching views.
     */
    public final boolean isFinishingOrDestroyed() {
        if (!isFinishing() && !isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Hook for subclasses: add actions to the shared filter and return true to have finishReceiver
     * registered in onCreate; the default false skips registration.
     */
    public boolean registerReceiver(IntentFilter filter) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A zero layout id skips setContentView; the toolbar lookup below then finds a view only
        // if content was set some other way.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        this.requestCallHolder = new LoadingDialog(this);
        this.toolbar = (ClToolbar) findViewById(R.id.clfb_title_bar);
        ClToolbar cjToolbar = this.toolbar;
        // The title bar is optional: layouts without clfb_title_bar get no back handler, and
        // setTitle becomes a no-op.
        if (cjToolbar != null) {
            cjToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseFeedbackActivity.this.onBackPressed();
                }
            });
        }
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        if (registerReceiver(this.intentFilter)) {
            this.broadcastManager.registerReceiver(this.finishReceiver, this.intentFilter);
        }
        // API 23 is the first level that supports light status-bar icons.
        if (Build.VERSION.SDK_INT >= 23) {
            setLightStatusBar(getWindow(), true);
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from cancel is swallowed so the receiver below is still unregistered.
        try {
            if (this.requestCallHolder != null) {
                this.requestCallHolder.cancel();
            }
        } catch (Exception ignored) {

        }
        LocalBroadcastManager localBroadcastManager = this.broadcastManager;
        // Runs even if the receiver was never registered; LocalBroadcastManager ignores receivers
        // it does not know.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(this.finishReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        // The keyboard is hidden only when some view has focus, since the window token comes from
        // that view.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        // The title goes to the custom toolbar and super is not called; without a toolbar the
        // title is dropped.
        ClToolbar cjToolbar = this.toolbar;
        if (cjToolbar != null) {
            cjToolbar.setTitle(charSequence);
        }
    }
}
