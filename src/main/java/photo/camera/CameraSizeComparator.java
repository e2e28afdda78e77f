/*
 * Shared stateless comparator for Camera.Size; sorting a list with it puts the biggest resolution
 * at index 0.
 */
package photo.camera;

import android.hardware.Camera;

import java.util.Comparator;

// orders sizes by area, largest first
public final class CameraSizeComparator implements Comparator<Camera.Size> {
    public static final CameraSizeComparator INSTANCE;

    @Override
    public final int compare(final Camera.Size s, final Camera.Size s2) {
        // Area is width times height, e.g. 1920x1080 gives 2073600; equal areas return 0, so a
        // stable sort keeps their order.
        final int n = s.height * s.width;
        final int n2 = s2.height * s2.width;
        if (n2 < n) {
            return -1;
        }
        if (n2 > n) {
            return 1;
        }
        return 0;
    }

    static {
        INSTANCE = new CameraSizeComparator();
    }
}
