package ad.lifecycle

/** Lifecycle events that LifecycleForwarder relays from a LifecycleOwner to an ad view. */
interface ScreenCallbacks {
    fun onCreate()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onAny() {}
    fun onRelease()
}
