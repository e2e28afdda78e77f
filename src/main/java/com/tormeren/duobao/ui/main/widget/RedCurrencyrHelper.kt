/*
 * Forwards each UserUpdateEvent to refreshCallback. It stays registered with EventBus until the
 * lifecycle owner reaches ON_DESTROY.
 */
package com.tormeren.duobao.ui.main.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import event.UserUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RedCurrencyrHelper(lifecycleOwner: LifecycleOwner) {
    /**
     * While this is null, events are received but ignored. It can be set at any time after
     * construction.
     */
    var refreshCallback: (() -> Unit)? = null

    init {
        EventBus.getDefault().register(this)
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                // Without this call, EventBus would keep the helper, and anything its callback
                // captures, alive.
                EventBus.getDefault().unregister(this@RedCurrencyrHelper)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
            }
        })
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        refreshCallback?.invoke()
    }
}
