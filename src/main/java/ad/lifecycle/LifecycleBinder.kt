/*
 * Holds a ScreenCallbacks target and a LifecycleForwarder observer built around this binder. The
 * owner is assigned from outside, and isInState is false while it is null.
 */
package ad.lifecycle

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * generic lifecycle binder
 */
class LifecycleBinder(lifecycleCallback: ScreenCallbacks) {
    val callback: ScreenCallbacks = lifecycleCallback

    var owner: LifecycleOwner? = null

    val observer: GenericLifecycleObserver = LifecycleForwarder(this)


    fun isInState(state: Lifecycle.State): Boolean {
        // For example, an owner in RESUMED counts as being in STARTED.
        owner?.lifecycle?.currentState?.isAtLeast(state)?.also {
            return it
        }
        return false
    }

    fun hasOwner(): Boolean {
        return owner != null
    }
}
