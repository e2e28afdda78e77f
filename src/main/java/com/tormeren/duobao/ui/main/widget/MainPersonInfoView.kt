/*
 * A header widget that shows the user's avatar, two withdraw buttons and two balance counters. The
 * constructor needs a LifecycleOwner. It registers the view on the default EventBus and adds an
 * observer that unregisters it on ON_DESTROY, so the subscription lasts as long as that owner. The
 * avatar URL is read from UserInfoPrefs at construction and again on every UserUpdateEvent; the
 * image is hidden when the stored value is null or blank. The same owner is handed to both counter
 * views through initCoin.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.prefs.UserInfoPrefs
import event.UserUpdateEvent
import com.tormeren.duobao.ui.main.MainClickListener
import com.tormeren.duobao.ui.main.provider.MainPersonInfoClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 个人信息View，显示头像、提现入口、金币数以及红包余额
 */
class MainPersonInfoView @JvmOverloads constructor(
    context: Context,owner: LifecycleOwner
) : FrameLayout(context) {

    private val rootView: View

    private val avatarImage: SimpleDraweeView

    init {
        val inflate = LayoutInflater.from(context)
        rootView = inflate.inflate(R.layout.widget_main_person_info, this, true)
        // Registration here is paired with the ON_DESTROY unregister below; without that observer
        // the bus would keep holding this view.
        EventBus.getDefault().register(this)
        avatarImage = rootView.findViewById(R.id.person_img)
        val drawRedButton = rootView.findViewById<TextView>(R.id.button_draw_red)
        val drawButton = rootView.findViewById<TextView>(R.id.button_draw)
        val avatarUrl = UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_AVATAR)
        // A null or blank stored URL hides the avatar entirely instead of showing an empty image.
        if(avatarUrl.isNullOrBlank()){
            avatarImage.visibility = View.GONE
        }else{
            avatarImage.visibility = View.VISIBLE
        }
        avatarImage.setImageURI(UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_AVATAR))
        drawButton.setOnClickListener(MainPersonInfoClickListener.withdrawEntry)
        drawRedButton.setOnClickListener(MainClickListener.WITHDRAW)


        owner.lifecycle.addObserver(object :LifecycleObserver{
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory(){
                // The qualified this is needed because a plain this inside the object expression
                // would refer to the observer, which was never registered.
                EventBus.getDefault().unregister(this@MainPersonInfoView)
            }
        })

        // Both counters receive the same owner, so their refresh helpers share this view's
        // lifecycle.
        val mcView = rootView.findViewById<MainCoinNumberView>(R.id.mc_view)
        mcView.initCoin(owner)
        val redView = rootView.findViewById<MainRedCurrencyView>(R.id.mc_view2)
        redView.initCoin(owner)

    }

    /**
     * With EventBus's default thread mode, this runs on whichever thread posts the event, and it
     * changes view visibility.
     */
    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        val avatarUrl = UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_AVATAR)
        if(avatarUrl.isNullOrBlank()){
            avatarImage.visibility = View.GONE
        }else{
            avatarImage.visibility = View.VISIBLE
        }
        avatarImage.setImageURI(UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_AVATAR))
    }

}
