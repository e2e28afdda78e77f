/*
 * Callback pair: the start hook receives the activity, the stop hook receives nothing.
 */
package com.wellenex.skin.util;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onActivityStarted(Activity activity);

    void onActivityStopped();
}
