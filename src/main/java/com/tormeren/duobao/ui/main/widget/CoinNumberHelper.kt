/*
 * Passes EventBus events to callbacks that a view sets, for as long as a LifecycleOwner lives.
 * Construction registers with EventBus, and ON_DESTROY unregisters and clears every pending
 * message on the assigned handler. The subscribers set no thread mode, so the callbacks run on the
 * posting thread.
 */
package com.tormeren.duobao.ui.main.widget

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import event.CoinFlyEvent
import event.UserUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CoinNumberHelper(owner: LifecycleOwner) {
    var handler: Handler? = null
    var onUserUpdated: (() -> Unit)? = null
    var coinAnimCallback: ((Pair<Int, Int>) -> Unit)? = null

    init {
        EventBus.getDefault().register(this)
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                EventBus.getDefault().unregister(this@CoinNumberHelper)
                handler?.removeCallbacksAndMessages(null)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
            }
        })
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        onUserUpdated?.invoke()
    }

    @Subscribe
    fun updateCoinAnim(event: CoinFlyEvent) {
        // Only coin-fly events of type 2 reach the callback, as an (x, y) pair. While the callback
        // is null the event is dropped.
        if (event.type == 2) {
            coinAnimCallback?.invoke(Pair(event.x, event.y))
        }
    }
}
