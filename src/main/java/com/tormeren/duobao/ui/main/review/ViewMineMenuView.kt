/*
 * Builds a horizontal menu bar for the mine screen from widget_menu_mine, with its message icon
 * hidden and its settings icon wired to the settings action. The view registers itself on the
 * default EventBus when constructed and unregisters when the owner's lifecycle reaches ON_DESTROY.
 * Its time on the bus therefore follows the owner rather than the view's attachment.
 */
package com.tormeren.duobao.ui.main.review

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import event.UserUpdateEvent
import com.tormeren.duobao.ui.main.fragment.MineActionClickListener
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ViewMineMenuView(context: Context, owner: LifecycleOwner): LinearLayout(context) {

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.widget_menu_mine, this, true)
        setPadding(0, 0, DimensionUtils.dpToPx(16F), 0)
        root.findViewById<View>(R.id.iv_message).visibility = View.GONE
        orientation = HORIZONTAL
        // EventBus refuses to register a class with no @Subscribe method, and updateUser fills
        // that need.
        EventBus.getDefault().register(this)
        root.findViewById<ImageView>(R.id.iv_setting)
            .setOnClickListener(MineActionClickListener.SETTINGS)
        owner.lifecycle.addObserver(object :  LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                EventBus.getDefault().unregister(this@ViewMineMenuView)
            }
        })
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {

    }

}
