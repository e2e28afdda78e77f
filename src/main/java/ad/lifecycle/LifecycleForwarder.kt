/*
 * Lifecycle observer that sends each lifecycle event of the observed owner to the matching method
 * of the binder's ScreenCallbacks. When CLAd.debug is on, it logs the event name at error level.
 */
package ad.lifecycle

import android.util.Log
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dratetia.support.ad.CLAd

class LifecycleForwarder(val binder: LifecycleBinder) : GenericLifecycleObserver {


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val message = "lifecycle state: ${event.name}"
        if (CLAd.debug) {
            Log.e("CLAd", message, null)
        }
        // The callback is read from the binder on every event. The target is therefore the one
        // fixed in the binder's constructor, whichever owner the source is.
        when (event) {
            Lifecycle.Event.ON_CREATE -> binder.callback.onCreate()
            Lifecycle.Event.ON_START -> binder.callback.onStart()
            Lifecycle.Event.ON_RESUME -> binder.callback.onResume()
            Lifecycle.Event.ON_PAUSE -> binder.callback.onPause()
            Lifecycle.Event.ON_STOP -> binder.callback.onStop()
            Lifecycle.Event.ON_DESTROY -> binder.callback.onDestroy()
            Lifecycle.Event.ON_ANY -> binder.callback.onAny()
        }
    }
}
