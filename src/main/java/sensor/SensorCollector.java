/*
 * Records readings from a SensorManager as short comma-separated strings, keeping one bounded list
 * for each sensor type. onSensorChanged samples each sensor at most every sampleIntervalMs,
 * timestamps the entry relative to startTime and formats values with floatFormat or vectorFormat.
 * Each list keeps only its newest 63 entries. clearData unregisters the listener and empties the
 * lists, while stop unregisters it and drops the manager reference.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.tongdun.captchalib.view.TDWebView;

import java.util.ArrayList;
import java.util.List;

public class SensorCollector implements SensorEventListener {
    public    Context appContext;
    public  SensorManager  sensorManager;

    /**
     * Every list entry starts with a millisecond offset from startTime followed by a comma. Each
     * list holds at most 63 entries, the oldest first.
     */
    public final List<String>  accelerometerData  = new ArrayList<String>(); // 加速度
    public final List<String>  gravityData = new ArrayList<String>(); // 重力
    public final List<String>  gyroscopeData = new ArrayList<String>(); // 陀螺仪
    public final List<String>  lightData = new ArrayList<String>(); // 光照
    public final List<String>  linearAccelData = new ArrayList<String>(); // 线性加速度
    public final List<String>  magneticData = new ArrayList<String>(); // 磁场
    public final List<String> orientationData = new ArrayList<String>(); // 方向
    public final List<String> rotationData = new ArrayList<String>(); // 旋转向量
    public final List<String> stepData = new ArrayList<String>(); // 步数
    public final List<String> pressureData = new ArrayList<String>(); // 气压
    public final List<String> extraData = new ArrayList<String>();

    /**
     * Subtracted from the wall-clock time, so entries carry relative times; while it is 0 the
     * offsets are plain epoch milliseconds.
     */
    public long  startTime = 0L;
    /**
     * Must be a format string taking one float, used for pressure, rotation and linear
     * acceleration values. A null or mismatched format throws inside String.format, which the
     * catch in onSensorChanged swallows.
     */
    public String floatFormat;
    /**
     * Must be a format string taking three floats (x, y, z), used for accelerometer, magnetic
     * field, orientation, gyroscope and gravity.
     */
    public String vectorFormat;
    /**
     * 1000 / 12.5 = 80.0, so each sensor is sampled at most once every 80 ms.
     */
    public int  sampleIntervalMs = (int) (1000.0f / 12.5f); // 12.5Hz
    /**
     * Each sensor has its own last-sample time, so throttling one sensor never delays another.
     */
    public long  lastAccelTime = 0L;
    public long  lastGravityTime = 0L;
    public long  lastGyroTime    = 0L;
    public long  lastLightTime = 0L;
    public long  lastLinearTime = 0L;
    public long  lastMagneticTime = 0L;
    public long  lastOrientationTime = 0L;
    public long  lastRotationTime = 0L;
    public long  lastStepTime = 0L;
    public long  lastPressureTime = 0L;
    public TDWebView webView;

    public SensorCollector(TDWebView webView) {
        this.webView = webView;
        // Only the application context is kept, so no reference to the web view's own context is
        // stored here.
        this.appContext = this.webView.getContext().getApplicationContext();
    }


    // 清空数据缓存
    public void clearData() {
        // The listener is unregistered before the lists are cleared so callbacks stop adding
        // entries. sensorManager stays set, unlike in stop().
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        accelerometerData.clear();
        gravityData.clear();
        gyroscopeData.clear();
        lightData.clear();
        linearAccelData.clear();
        magneticData.clear();
        orientationData.clear();
        rotationData.clear();
        stepData.clear();
        pressureData.clear();
        if (extraData != null)
        {
            extraData.clear();
        }
    }


    public void stop() {
        // Setting the manager to null makes a later clearData or stop skip unregistering.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //ignore
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Uses wall-clock time rather than event.timestamp, so throttling and stored offsets
        // follow System.currentTimeMillis.
        long now = System.currentTimeMillis();
        String value;
        // Any exception in one event, such as a bad format or a short values array, is printed and
        // dropped so the sensor callback keeps running.
        try {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // For example, with lastAccelTime at 1000 an event at 1050 is skipped (50 <
                    // 80), and one at 1080 is recorded.
                    if (now - lastAccelTime >= sampleIntervalMs) {
                        float x = event.values[0], y = event.values[1], z = event.values[2];
                        value = (now - startTime) + "," + String.format(vectorFormat, x, y, z);
                        // Once the list has 63 entries the oldest is removed before adding, so the
                        // size stays at 63. remove(0) shifts every remaining element.
                        if (accelerometerData.size() > 62) {
                            accelerometerData.remove(0);
                        }
                        accelerometerData.add(value);
                        lastAccelTime = now;
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    if (now - lastMagneticTime >= sampleIntervalMs) {
                        float x = event.values[0], y = event.values[1], z = event.values[2];
                        value = (now - startTime) + "," + String.format(vectorFormat, x, y, z);
                        if (magneticData.size() > 62) {
                            magneticData.remove(0);
                        }
                        magneticData.add(value);
                        lastMagneticTime = now;
                    }
                    break;
                case Sensor.TYPE_ORIENTATION:
                    if (now - lastOrientationTime >= sampleIntervalMs) {
                        float x = event.values[0], y = event.values[1], z = event.values[2];
                        value = (now - startTime) + "," + String.format(vectorFormat, x, y, z);
                        if (orientationData.size() > 62) {
                            orientationData.remove(0);
                        }
                        orientationData.add(value);
                        lastOrientationTime = now;
                    }
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    if ((now - lastGyroTime) >= sampleIntervalMs) {
                        final float x = event.values[0];
                        final float y = event.values[1];
                        final float z = event.values[2];
                        value = (now - startTime) + "," + String.format(vectorFormat, x, y, z);
                        if (gyroscopeData.size() > 62) {
                            gyroscopeData.remove(0);
                        }
                        gyroscopeData.add(value);
                        lastGyroTime = now;
                    }
                    break;
                case Sensor.TYPE_LIGHT:
                    if (now - lastLightTime >= sampleIntervalMs) {
                        // Light is truncated to an int, so 12.9 lux is stored as 12, and the entry
                        // ends with a trailing comma.
                        int x = (int)event.values[0];
                        value = (now - startTime) + "," + x + ",";
                        if (lightData.size() > 62) {
                            lightData.remove(0);
                        }
                        lightData.add(value);
                        lastLightTime = now;
                    }
                    break;
                case Sensor.TYPE_PRESSURE:
                    if (now - lastPressureTime >= sampleIntervalMs) {
                        float x = event.values[0];
                        value = (now - startTime) + "," + String.format(floatFormat, x) + ",";
                        if (pressureData.size() > 62) {
                            pressureData.remove(0);
                        }
                        pressureData.add(value);
                        lastPressureTime = now;
                    }
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    if (now - lastRotationTime >= sampleIntervalMs) {
                        final float x = event.values[0];
                        final float y = event.values[1];
                        final float z = event.values[2];
                        float w = 0.0f;
                        // Some devices deliver only three rotation-vector components, so w
                        // defaults to 0 when the fourth is absent.
                        if (event.values.length > 3) {
                        w = event.values[3];
                    }
                        // the first component is written separately, the sum of squares leaves it out
                        float magnitude = y * y + z * z + w * w;
                        value = (now - startTime) + "," + String.format(floatFormat, x) + "," + String.format(floatFormat, magnitude) + ",";
                        if (rotationData.size() > 62) {
                            rotationData.remove(0);
                        }
                        rotationData.add(value);
                        lastRotationTime = now;
                    }
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    if (now - lastLinearTime >= sampleIntervalMs) {
                        final float x = event.values[0];
                        final float y = event.values[1];
                        final float z = event.values[2];
                        // The sum of squares is stored without a square root; for example, (3, 4,
                        // 0) gives 25.
                        float magnitude = x * x + y * y + z * z;
                        value = (now - startTime) + "," + String.format(floatFormat, magnitude) + ",";
                        if (linearAccelData.size() > 62) {
                            linearAccelData.remove(0);
                        }
                        linearAccelData.add(value);
                        lastLinearTime = now;
                    }
                    break;
                case Sensor.TYPE_GRAVITY:
                    if (now - lastGravityTime >= sampleIntervalMs) {
                        float x = event.values[0], y = event.values[1], z = event.values[2];
                        value = (now - startTime) + "," + String.format(vectorFormat, x, y, z);
                        if (gravityData.size() > 62) {
                            gravityData.remove(0);
                        }
                        gravityData.add(value);
                        lastGravityTime = now;
                    }
                    break;
                case Sensor.TYPE_STEP_COUNTER:
                    if (now - lastStepTime >= sampleIntervalMs) {
                        // The step counter value is truncated to an int before it is stored.
                        int x = (int)event.values[0];
                        value = (now - startTime) + "," + x + ",";
                        if (stepData.size() > 62) {
                            stepData.remove(0);
                        }
                        stepData.add(value);
                        lastStepTime = now;
                    }
                    break;
                // Only sensor types with a case above produce entries. extraData is never filled
                // by this method.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
