/*
 * Records in SharedPreferences when the observed lifecycle owner last paused, and on resume reads
 * that time back along with the ad_inter_timer setting from ConfigManager. Construction resets the
 * stored time to 0, each pause writes the current time, and each resume reads it, so the three
 * steps share one preference entry.
 */
package com.tormeren.duobao.utils

import android.content.Context.MODE_PRIVATE
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.tormeren.duobao.app.AppContext
import config.ConfigManager

class InteractionHelper(lifecycleOwner: LifecycleOwner) {
    private val prefsName: String = "interaction_prefs"
    private var backgroundTimeKey = "prefs_interaction_isruninbackground_time"

    init {
        val sharedPref = AppContext.getContext().getSharedPreferences(prefsName, MODE_PRIVATE)
        val editor = sharedPref.edit()
        // Starting from 0 keeps a pause time left over from an earlier helper or run from being
        // read as this one's.
        editor.putLong(backgroundTimeKey, 0)
        editor.apply()
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                val sharedPref = AppContext.getContext().getSharedPreferences(prefsName, MODE_PRIVATE)
                val editor = sharedPref.edit()
                // apply writes to disk asynchronously but updates the in-memory SharedPreferences
                // at once, so a resume in the same process sees this time.
                editor.putLong(backgroundTimeKey, System.currentTimeMillis())
                editor.apply()
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                val sharedPref = AppContext.getContext().getSharedPreferences(prefsName, MODE_PRIVATE)
                val backgroundTime = sharedPref.getLong(backgroundTimeKey, 0)
                // A stored 0 means no pause has been seen since this helper was built.
                if (backgroundTime > 0) {
                    val currentTime = System.currentTimeMillis()
                }
                try {
                    var timer = ConfigManager.getInstance().queryValue("cladbandroid", "ad_inter_timer")
                    // A missing or blank setting falls back to 600; a non-numeric one such as
                    // "abc" makes parseInt throw, and the catch absorbs it.
                    if (timer.isNullOrBlank()) {
                        timer = "600"
                    }
                    val delayTime = Integer.parseInt(timer)
                } catch (e: Exception) {
                }
            }
        })
    }
}
