package listeners;

import java.util.List;

import model.PermissionInfo;

/**
 * Outcome of a multi-permission request (PermissionHelper.requestPermissions): the granted, denied
 * and never-ask lists, each reported only when not empty, then onFinish.
 */
public interface PermissionCallback {
    void onGranted(List<PermissionInfo> permissions);

    void onDenied(List<PermissionInfo> permissions);

    void onNeverAsk(List<PermissionInfo> permissions);

    void onFinish();
}
