/*
 * Shows or hides the cash-withdraw tips bubble when a UserEvent is posted on the default EventBus.
 * The view registers itself while it is built and unregisters when the given lifecycle owner
 * reaches ON_DESTROY, so it gets events only during that owner's lifetime. updateUser picks an
 * animation from the event status and the current visibility, so repeated events with the same
 * status do nothing.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import event.UserEvent
import com.tormeren.duobao.ui.main.ViewActionRunnable
import com.gewi.zcdzt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainCashWithdrawTipsView(context: Context,lifecycleOwner: LifecycleOwner):
  FrameLayout(context) {
  lateinit var layoutWithdrawTips : LinearLayout
  init {
    val inflater = LayoutInflater.from(getContext());
    val currentView =inflater.inflate(R.layout.widget_mian_cash_withdraw_tips,
      this, true)
    layoutWithdrawTips = currentView.findViewById(R.id.layout_withdraw_tips)
    EventBus.getDefault().register(this);
    lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      fun onDestory(){
        EventBus.getDefault().unregister(this@MainCashWithdrawTipsView)
      }
    })
  }

  // "0" hides the tips with a shrink/fade animation, anything else shows them
  @Subscribe
  fun updateUser(event: UserEvent){
   if(event.status == "0"){
     if(layoutWithdrawTips.visibility == VISIBLE){
       val view = layoutWithdrawTips
       // Five keyframes over 600 ms sit 150 ms apart: at 150 ms scaleX is 0.7 and alpha 0.5, and
       // at 450 ms scaleX is 0.3 and alpha 0.2.
       val  animatorX = ObjectAnimator.ofFloat(
         view, "scaleX",
         1f, 0.7f, 0.5f,0.3f,0.0f
       )


       val  animator = ObjectAnimator.ofFloat(
         view, "alpha",
         1f, 0.5f, 0.3f,0.2f,0.0f
       )
       // The pivot sits at 70% of the width and on the bottom edge, so the bubble shrinks toward
       // that point.
       view.pivotX = view.width*0.7f
       view.pivotY = view.height.toFloat()

       var set = AnimatorSet()
       set.playTogether(animatorX,animator)
       set.duration = 600
       set.start()

       // This runs 700 ms after the start, 100 ms after the 600 ms set ends, and this branch never
       // changes visibility itself.
       view.postDelayed(ViewActionRunnable(view,1),700)
     }

   }

    else{
     if(layoutWithdrawTips.visibility != VISIBLE){
       val view = layoutWithdrawTips
       // The view is made visible before it animates up from scale 0 and alpha 0, and with evenly
       // spaced keyframes over 500 ms alpha is only 0.3 at 375 ms before it rises to 1.
       view.visibility = VISIBLE
       val  animatorX = ObjectAnimator.ofFloat(
         view, "scaleX",
         0f, 1f
       )

       val  animator = ObjectAnimator.ofFloat(
         view, "alpha",
         0f, 0.1f, 0.2f,0.3f,1.0f
       )

       var set = AnimatorSet()
       set.playTogether(animatorX,animator)
       set.duration = 500
       set.start()
     }
   }
  }
}
