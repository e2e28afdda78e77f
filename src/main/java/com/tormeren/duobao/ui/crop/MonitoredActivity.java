/*
 * Base activity that forwards create, start, stop and destroy events to each entry of
 * lifecycleCallbacks, in list order. Each event reaches the callbacks after the superclass has
 * handled it. Callbacks are registered by adding to the public list directly, and nothing here
 * removes them. NoOpLifecycleCallback supplies empty bodies, so a subclass of it overrides only
 * the events it needs.
 */
package com.tormeren.duobao.ui.crop;

import android.os.Bundle;

import com.tormeren.duobao.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Notifies the registered lifecycle callbacks from the onCreate, onDestroy,
 * onStart and onStop functions so they know the state of the activity.
 */
public abstract class MonitoredActivity extends BaseActivity {
    /**
     * Walked with for-each loops, so adding or removing entries from inside a callback can throw
     * ConcurrentModificationException.
     */
    public final ArrayList<LifecycleCallback> lifecycleCallbacks
            = new ArrayList<LifecycleCallback>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        for (LifecycleCallback callback : lifecycleCallbacks) {
            callback.onActivityCreated(this);
        }
    }

    public void onDestroy() {
        // The superclass call comes first in each method, so callbacks run after the activity's
        // own handling of the event.
        super.onDestroy();

        for (LifecycleCallback callback : lifecycleCallbacks) {
            callback.onActivityDestroyed(this);
        }
    }

    public void onStart() {
        super.onStart();

        for (LifecycleCallback callback : lifecycleCallbacks) {
            callback.onActivityStarted(this);
        }
    }

    public void onStop() {
        super.onStop();

        for (LifecycleCallback callback : lifecycleCallbacks) {
            callback.onActivityStopped(this);
        }
    }

    public interface LifecycleCallback {

        public void onActivityCreated(MonitoredActivity activity);

        public void onActivityDestroyed(MonitoredActivity activity);

        public void onActivityStarted(MonitoredActivity activity);

        public void onActivityStopped(MonitoredActivity activity);
    }

    public static class NoOpLifecycleCallback implements LifecycleCallback {

        @Override
        public void onActivityCreated(MonitoredActivity activity) {

        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {

        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {

        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {

        }
    }
}
