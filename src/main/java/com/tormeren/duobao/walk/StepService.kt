package com.tormeren.duobao.walk

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Binder
import android.os.IBinder
import com.tormeren.duobao.app.AppPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts today's steps with the step-counter sensor and keeps them in AppPrefs (today's walk
 * count), which the home header shows. stepCallback hears each new count.
 */
class StepService : Service(), SensorEventListener {

    inner class StepBinder : Binder() {
        val service: StepService
            get() = this@StepService
    }

    var stepCallback: ((Int) -> Unit)? = null

    private val binder = StepBinder()
    private var sensorManager: SensorManager? = null
    // The counter sensor reports steps since boot; the first reading of a run is the baseline.
    private var baseline = -1f
    private var stepsBefore = 0

    override fun onCreate() {
        super.onCreate()
        val today = today()
        stepsBefore = if (AppPrefs.getTodayTime(this) == today) AppPrefs.getTodayWalkCount(this) else 0
        AppPrefs.setTodayTime(this, today)
        val manager = getSystemService(SENSOR_SERVICE) as SensorManager?
        val sensor = manager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        sensorManager = manager
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onSensorChanged(event: SensorEvent) {
        val total = event.values[0]
        if (baseline < 0) {
            baseline = total
        }
        val today = today()
        if (AppPrefs.getTodayTime(this) != today) {
            // A new day starts counting from zero.
            AppPrefs.setTodayTime(this, today)
            stepsBefore = 0
            baseline = total
        }
        val steps = stepsBefore + (total - baseline).toInt()
        AppPrefs.setTodayWalkCount(this, steps)
        stepCallback?.invoke(steps)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
}
