/*
 * Holds the single shared permission-request state: permissions, callback and listener on the
 * instance, and collected results in a static PermissionResults. getInstance() lazily creates
 * both, and clear() discards the callback, listener and results while leaving permissions in
 * place.
 */
package app.permission;

import java.util.List;

import listeners.PermissionCallback;
import listeners.PermissionListener;
import model.PermissionInfo;
import results.PermissionResults;

public class PermissionState {
    public static PermissionState instance;
    public String[] permissions;

    public PermissionCallback callback;
    public PermissionListener listener;
    public static PermissionResults pendingResults;

    public static PermissionState getInstance() {
        if (instance == null) {
            instance = new PermissionState();
        }
        // This check runs on every call, not just the first, because clear() nulls pendingResults
        // while keeping the instance; this is how a fresh results object appears for the next
        // request.
        if (pendingResults == null)
            pendingResults = new PermissionResults();
        return instance;
    }

    /**
     * Resets listener, callback and the collected results, so the next request starts empty.
     */
    public void clear() {
        listener = null;
        callback = null;
        pendingResults = null;
    }

    public void notifyCompleted() {
        if (callback != null)
            callback.onFinish();
    }

    public void notifyResults(List<PermissionInfo> results) {
        if (callback != null)
            callback.onGranted(results);
    }
}
