/*
 * Base screen for activities that supply a layout id and an init step. onCreate sets the content
 * view, finds the optional toolbar and makes its navigation button finish the activity, then calls
 * init. Pause and resume are reported to the analytics agent. Title setters go to the toolbar
 * instead of the window title.
 */
package com.dratetia.module.base.ui;

import android.os.Bundle;
import android.view.View;

import cn.branonex.analytics.AnalyticsAgent;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

public abstract class CLBaseActivity extends NoStatusBarActivity {


    public ClToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the toolbar lookup, or findViewById finds nothing.
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.clbase_navigation_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(   new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
        }
        // Runs last so subclasses can rely on the layout and toolbar being ready.
        init();
    }

    public abstract void init();

    public abstract int getLayoutId();

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void setTitle(int titleId) {
        // Super is not called, so with no toolbar in the layout the title is silently dropped.
        if (toolbar != null) {
            toolbar.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }

    }
}
