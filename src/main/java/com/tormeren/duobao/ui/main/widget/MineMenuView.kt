/*
 * Builds a horizontal menu with a settings icon and a message icon. The message icon carries a
 * badge showing the unread count stored in UserInfoPrefs. The view registers with EventBus in init
 * and unregisters when the given lifecycle owner reaches ON_DESTROY. Between those two points,
 * each BadgeEvent re-reads the count from prefs and redraws the badge.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.prefs.UserInfoPrefs
import event.BadgeEvent
import event.UserUpdateEvent
import com.tormeren.duobao.ui.main.fragment.MineMenuClickListener
import com.tormeren.duobao.ui.main.fragment.MineNavClickListener
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import badge.BadgeBuilder
import badge.BadgeView

/**
 * 设置与消息入口菜单
 */
class MineMenuView(
    context: Context,
    lifecycleOwner: LifecycleOwner
) : LinearLayout(context) {
    private lateinit var badgeView: BadgeView

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_menu_mine, this, true).also {
            // Adds 16 dp of padding on the right edge only.
            setPadding(0, 0, DimensionUtils.dpToPx(16f), 0)
            orientation = HORIZONTAL
            EventBus.getDefault().register(this)

            val settingView = it.findViewById<ImageView>(R.id.iv_setting)
            val messageView = it.findViewById<ImageView>(R.id.iv_message)
            settingView.setOnClickListener(MineNavClickListener.SETTINGS)
            messageView.setOnClickListener(MineMenuClickListener.MESSAGE)

            // The badge is attached to the message icon, so its position follows that icon.
            badgeView = BadgeBuilder(context).apply {
                bindTarget(messageView)
                setBadgeTextSize(10f, true)
                setBadgePadding(5f, false)
                showShadow = false
                invalidate()
                setBadgeBackgroundColor(Color.parseColor("#F65348"))
            }
            val count =
                UserInfoPrefs.getIntValue(context, UserInfoPrefs.PREFS_NOTIFY_NUMBER)
            // A positive count is shown as text, so 3 shows "3". Zero or a negative count hides
            // the badge.
            if (count > 0) {
                (badgeView as BadgeBuilder).setBadgeText(count.toString())
            } else {
                (badgeView as BadgeBuilder).hide(false)
            }

            // Unregistering is needed because EventBus keeps a reference to this view while it is
            // registered.
            lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestory() {
                    EventBus.getDefault().unregister(this@MineMenuView)
                }
            })
        }
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
    }

    /**
     * Ignores the event's content and re-reads the stored count, applying the same show/hide rule
     * used in init.
     */
    @Subscribe
    fun updateRedPoint(event: BadgeEvent) {
        val count = UserInfoPrefs.getIntValue(context, UserInfoPrefs.PREFS_NOTIFY_NUMBER)
        if (count > 0) {
            badgeView.setBadgeText(count.toString())
        } else {
            badgeView.hide(false)
        }
    }
}
