/*
 * Receives the outcome of a permission request: cancellation, a non-null list of denied
 * permissions, or a possibly null error.
 */
package app.photopick;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface PermissionCallback {
     void onCancel();

     void onDenied(@NonNull List<String> deniedPermissions);

     void onError(@Nullable Throwable error);

}
