/*
 * Shows the user's avatar with 16 dp of left padding, loading the image URI stored under
 * PREFS_AVATAR. The view registers with EventBus on construction. Each UserUpdateEvent reloads the
 * avatar from prefs, and the view unregisters when the lifecycle owner reaches ON_DESTROY.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.prefs.UserInfoPrefs
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import event.UserUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 头像
 */
class PersonImgView(
    context: Context,
    lifecycleOwner: LifecycleOwner
) : FrameLayout(context) {

    private val avatarView: SimpleDraweeView

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_person_img, this, true).also {
            avatarView = it.findViewById(R.id.person_img)
            setPadding(DimensionUtils.dpToPx(16f), 0, 0, 0)
            avatarView.setImageURI(
                UserInfoPrefs.getStringValue(
                    context,
                    UserInfoPrefs.PREFS_AVATAR
                )
            )

            EventBus.getDefault().register(this)

            // Unregistering on ON_DESTROY stops EventBus from keeping this view referenced after
            // its owner is gone.
            lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestory() {
                    EventBus.getDefault().unregister(this@PersonImgView)
                }
            })
        }
    }

    /**
     * The new URI is read from prefs rather than from the event, so prefs must be updated before
     * the event is posted.
     */
    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        avatarView.setImageURI(
            UserInfoPrefs.getStringValue(
                context,
                UserInfoPrefs.PREFS_AVATAR
            )
        )
    }
}
