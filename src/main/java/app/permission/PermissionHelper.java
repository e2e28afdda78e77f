/*
 * Requests Android runtime permissions and routes the system's answers back to the caller. Below
 * API level 23 it reports every requested permission straight to the callback. From API 23 on it
 * stores the callback and permission array in the shared PermissionState and starts
 * SimpleApplyMultiPermissionActivity. onRequestPermissionsResult later reads that same state. For
 * request code 1001 it answers a single listener and shows a dialog for each refusal; for request
 * code 1002 it sorts each result into granted, denied and never-ask lists and fires the matching
 * callbacks. The shared state is cleared at the end of result handling, so requestPermissions must
 * run before the result arrives.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.tormeren.duobao.ui.ActivityLauncher;
import com.tormeren.duobao.ui.DialogClickHandler;
import com.tormeren.duobao.utils.AppUtils;
import com.tormeren.duobao.utils.DeniedClickListener;
import com.tormeren.duobao.utils.RequestAgainClickListener;
import com.dratetia.support.permission.SimpleApplyMultiPermissionActivity;

import java.util.ArrayList;
import java.util.List;

import listeners.PermissionCallback;
import listeners.PermissionListener;
import model.PermissionInfo;
import results.PermissionResults;

public class PermissionHelper  {

    public static void requestPermissions(@NonNull Context context, String[] permissions, PermissionCallback callback) {
        // Below API 23 there is no runtime prompt, so each permission is wrapped in a
        // PermissionInfo and passed to onGranted at once. A null or empty array returns without
        // any callback.
        if (Build.VERSION.SDK_INT < 23) {
            if (permissions == null || permissions.length == 0)
                return;
            List<PermissionInfo> permissionResults = new ArrayList<>();
            for (String permission : permissions) {
                permissionResults.add(new PermissionInfo(permission, false, false));
            }
            callback.onGranted(permissionResults);
            return;
        }
        // The callback and permissions go into the shared instance before the activity starts, so
        // they are in place when results come back. A second call made before then overwrites
        // both.
        PermissionState instance = PermissionState.getInstance();
        instance.callback = callback;
        instance.permissions = permissions;
        if (context instanceof Activity) {
            ActivityLauncher.launch(context, SimpleApplyMultiPermissionActivity.class);
        } else { // a non-Activity context needs a new task to start an activity
            Intent intent = new Intent(context, SimpleApplyMultiPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // makes sure the shared result lists exist
        PermissionState.getInstance();
        // pendingResults is a static field that clear() sets to null, which is why getInstance()
        // is called first to recreate it; reading it without that call after a clear would give
        // null.
        PermissionResults pendingResults = PermissionState.pendingResults;


        // Each list is created only when missing, so results are added to any lists already
        // present.
        if (pendingResults.denied == null)
            pendingResults.denied = new ArrayList<>();
        if (pendingResults.neverAsked == null)
            pendingResults.neverAsked = new ArrayList<>();
        if (pendingResults.granted == null)
            pendingResults.granted = new ArrayList<>();


        // Request code 1001 handles each result on its own against the PermissionListener in the
        // shared state, instead of collecting lists. An empty grantResults array clears the state
        // and returns with no callback.
        if (requestCode == 1001) {
            if (grantResults.length <= 0) {
                PermissionState.getInstance().clear();
                return;
            }
            for (int i = 0; i <  grantResults.length; i++) {
                // Each granted entry calls onResult(true) on the listener's callback, so two
                // granted permissions fire it twice. The listener must be an
                // AppUtils.PermissionRequestListener for the cast to succeed.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) { //  success
                    PermissionListener listener = PermissionState.getInstance().listener;
                    if (listener != null) {
                        ((AppUtils.PermissionRequestListener) listener).callback.onResult(true);
                    }
                } else {  // fail
                    // When a rationale may be shown, a non-cancelable dialog is built from the
                    // listener's context and permission name. It offers a retry through
                    // RequestAgainClickListener or a decline through DeniedClickListener with 1.
                    // One dialog is shown for each such denied entry.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) { // denied, but may still be asked again
                        PermissionListener listener = PermissionState.getInstance().listener;
                        if (listener != null) {
                            AppUtils.PermissionRequestListener requestListener = (AppUtils.PermissionRequestListener) listener;
                            AlertDialog.Builder builder = new AlertDialog.Builder(requestListener.context);
                            builder.setCancelable(false);
                            builder.setTitle(String.format("\u8bf7\u5141\u8bb8\u83b7\u53d6%s", requestListener.permissionName));
                            builder.setMessage(String.format("\u6211\u4eec\u9700\u8981\u83b7\u53d6%s,\u5426\u5219\u60a8\u5c06\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\u3002",
                                    requestListener.permissionName));
                            builder.setNegativeButton("\u53d6\u6d88", new DeniedClickListener(requestListener.callback, 1));
                            builder.setPositiveButton("\u53bb\u6388\u6743", new RequestAgainClickListener(requestListener.context,
                                    requestListener.permission, requestListener.permissionName, requestListener.callback));
                            builder.create().show();
                        }
                    } else { // denied with "don't ask again"; offer the app's settings page
                        // Here the decline button passes 0 to DeniedClickListener and the positive
                        // button goes through DialogClickHandler. The message is formatted with
                        // the app name twice and the permission name once.
                        PermissionListener listener = PermissionState.getInstance().listener;
                        if (listener != null) {
                            AppUtils.PermissionRequestListener requestListener = (AppUtils.PermissionRequestListener) listener;
                            AlertDialog.Builder builder = new AlertDialog.Builder(requestListener.context);
                            builder.setCancelable(false);
                            builder.setTitle(String.format("\u8bf7\u5141\u8bb8\u83b7\u53d6%s", requestListener.permissionName));
                            builder.setMessage(String.format("\u7531\u4e8e%s\u65e0\u6cd5\u83b7\u53d6%s\uff0c\u4e0d\u80fd\u6b63\u5e38\u8fd0\u884c\uff0c\u8bf7\u5f00\u542f\u6743\u9650\u540e\u518d\u4f7f\u7528\u3002\n\u8bbe\u7f6e\u8def\u5f84\uff1a\u7cfb\u7edf\u8bbe\u7f6e->%s->\u6743\u9650",
                                    AppUtils.getAppName(requestListener.context), requestListener.permissionName, AppUtils.getAppName(requestListener.context)));
                            builder.setNegativeButton("\u62d2\u7edd", new DeniedClickListener(requestListener.callback, 0));
                            builder.setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogClickHandler(requestListener.callback, requestListener.context));
                            builder.create().show();
                        }
                    }
                }
            }
        } else if (requestCode == 1002) {
            // Request code 1002 collects every result before calling back. An empty grantResults
            // array clears the state and returns, so neither onFinish nor any list callback runs.
            if (grantResults.length <= 0) {
                PermissionState.getInstance().clear();
                return;
            }

            // For example, permissions [A, B, C] with results [granted, denied with rationale,
            // denied without rationale] give granted [A], denied [B] and neverAsked [C].
            for (int i = 0; i <  grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ((List) pendingResults.granted).add(new PermissionInfo(permissions[i], true));
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) { // denied
                        ((List) pendingResults.denied).add(new PermissionInfo(permissions[i], false, true)); //add into denied
                    } else { // never ask
                        ((List) pendingResults.neverAsked).add(new PermissionInfo(permissions[i], false, false));// add into neverAsk
                    }
                }
            }

            // Callbacks fire in a fixed order: granted, denied, never-ask, then onFinish, each
            // list only when it is non-empty. Granted results go through notifyResults, which
            // skips a null callback.
            if (pendingResults.granted != null && pendingResults.granted.size() != 0) {
                PermissionState.getInstance().notifyResults((List) pendingResults.granted);
            }
            if (pendingResults.denied != null && pendingResults.denied.size() != 0) {
                PermissionCallback callback = PermissionState.getInstance().callback;
                if (callback != null) {
                    callback.onDenied((List) pendingResults.denied);
                }
            }
            if (pendingResults.neverAsked != null && pendingResults.neverAsked.size() != 0) {
                PermissionCallback callback = PermissionState.getInstance().callback;
                if (callback != null) {
                    callback.onNeverAsk((List) pendingResults.neverAsked);
                }
            }

            // onFinish runs even when all three lists are empty.
            PermissionState.getInstance().notifyCompleted();
        }
        // Reached after both request codes and for any other code as well, so a result with an
        // unrecognised code still drops the stored callback and listener.
        PermissionState.getInstance().clear();
    }
}
