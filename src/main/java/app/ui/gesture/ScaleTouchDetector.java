/*
 * Adds pinch zoom to the pointer tracking. Each event goes first to a ScaleGestureDetector, whose
 * onScale scales the attacher's zoomMatrix around the gesture focus within minScale and maxScale.
 * The event then goes to the parent for drag tracking. isScaling reports whether a pinch is under
 * way.
 */
package app.ui.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tormeren.duobao.ui.crop.ImageZoomAttacher;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleTouchDetector extends PointerTrackingDetector {

    public final ScaleGestureDetector scaleDetector;

    public ScaleTouchDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                // The inherited listener must be an ImageZoomAttacher, or this cast throws
                // ClassCastException.
                ImageZoomAttacher attacher = (ImageZoomAttacher) listener;
                if (ImageZoomAttacher.DEBUG) {
                    Log.d("PhotoViewAttacher",
                            String.format("onScale: scale: %.2f. fX: %.2f. fY: %.2f", scaleFactor, focusX, focusY));
                }
                // 只有朝允许范围方向缩放时才继续缩放，并把结果限制在允许范围内
                float scale = attacher.getScale();
                if ((scaleFactor > 1f && scale < attacher.maxScale) || (scaleFactor < 1f && scale > attacher.minScale)) {
                    // The factor is limited so that one step cannot end past a limit.
                    scaleFactor = (float) Math.max(attacher.minScale, Math.min(attacher.maxScale, scale * scaleFactor)) / scale;
                    // Example: scale 2.5, maxScale 3 and factor 1.5 give 3.75, which is clamped to
                    // 3, so postScale gets a factor of 1.2.
                    attacher.zoomMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                    attacher.applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to send onScale calls for this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both detectors see every event, and true is returned either way, marking the event
        // consumed.
        scaleDetector.onTouchEvent(ev);
        super.onTouchEvent(ev);
        return true;
    }
}
