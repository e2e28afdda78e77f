package task;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The work of one screen: BaseActivity makes one per activity in onCreate and cancels it in
 * onDestroy, after which it no longer holds the activity.
 */
public class TaskManager {

    private WeakReference<Activity> activity;

    public TaskManager(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void cancel() {
        activity.clear();
    }
}
