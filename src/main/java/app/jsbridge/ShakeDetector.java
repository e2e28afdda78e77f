/*
 * Watches a motion sensor for the first sample fast enough to count as a shake. On that sample it
 * vibrates if a vibrator is given, sends a code 1 result through the CLWebView and unregisters
 * itself. After more than 260 counted samples it also unregisters, even when no shake has come, so
 * listening stops after a bounded number of samples.
 */
package app.jsbridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.webkit.WebView;

import com.dratetia.support.clwebview.CLWebView;

/**
 * 判断手机是否摇动
 */
public class ShakeDetector implements SensorEventListener {

    private static final int TIME_THRESHOLD = 100;

    private static final float SHAKE_THRESHOLD = 3000;

    private static final int SHAKE_SUM = 260;

    public JsResult result;
    public CLWebView webView;

    public SensorManager sensorManager;
    public Vibrator vibrator;

    public long lastTime;

    public float lastX, lastY, lastZ;

    public int shakeCount;

    /**
     * Only a CLWebView is kept. With any other view a shake still vibrates and unregisters, but no
     * result is sent.
     */
    public ShakeDetector(WebView webView, SensorManager sensorManager, Vibrator vibrator, JsResult result) {
        this.sensorManager = sensorManager;
        this.result = result;
        this.vibrator = vibrator;
        if (webView != null && webView instanceof CLWebView) {
            this.webView = (CLWebView) webView;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final long now = System.currentTimeMillis();
        long dur = now - lastTime;
        // Samples less than 100 ms apart are dropped and not counted. The first sample always
        // passes, because lastTime starts at 0.
        if (dur < TIME_THRESHOLD) {
            return;
        }
        shakeCount++;
        lastTime = now;

        float[] values = event.values;

        float x = values[SensorManager.DATA_X];
        float y = values[SensorManager.DATA_Y];
        float z = values[SensorManager.DATA_Z];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // The change between samples per millisecond is multiplied by 10000. A move of length 30
        // over 100 ms gives exactly 3000, which counts as a shake. The first sample's huge dur
        // keeps its speed near zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / dur * 10000;

        if (speed >= SHAKE_THRESHOLD) {

            if (vibrator != null) {
                vibrator.vibrate(new long[]{0, 200}, -1);
            }

            result.data.put("code", 1);
            result.setResult(1);
            if (webView != null) {
                webView.sendResult(result);
            }

            sensorManager.unregisterListener(this);
        }
        if (shakeCount > SHAKE_SUM) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
