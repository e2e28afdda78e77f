/*
 * Thin wrappers that ask for runtime permissions from an Activity or a Fragment, so the result
 * comes back to that component's own callback with the given requestCode.
 */
package app.feedback2;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dratetia.support.clutils.utils.Logger;

/**
 * 权限管理
 */
public class PermissionUtils {

  public static void requestPermissions(final Activity activity, final int requestCode,
                                        final String... permissions) {
    // An empty permission list only logs and returns without asking anything.
    if (permissions.length <= 0) {
      Logger.log("WTF! no permission?");
      return;
    }
    ActivityCompat.requestPermissions(activity, permissions, requestCode);
  }

  public static void requestPermissions(final Fragment fragment, final int requestCode,
                                        final String... permissions) {
    if (permissions.length <= 0) {
      Logger.log("WTF! no permission?");
      return;
    }
    fragment.requestPermissions(permissions, requestCode);
  }

}
