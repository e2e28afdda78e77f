/*
 * Shared stateless autofocus callback that ends each focus pass by cancelling autofocus, whether
 * or not focusing succeeded.
 */
package photo.camera;

import android.hardware.Camera;

public final class CancelAutoFocusCallback implements Camera.AutoFocusCallback {
    public static final CancelAutoFocusCallback INSTANCE;

    @Override
    public final void onAutoFocus(final boolean success, final Camera camera) {
        camera.cancelAutoFocus();
    }

    static {
        INSTANCE = new CancelAutoFocusCallback();
    }
}
