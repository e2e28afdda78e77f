/*
 * Shows a floating reward box on the main screen and turns a click on it into either a login
 * prompt or a reward video. The box starts GONE and bobs up and down without end. startObserving
 * loads box info once through a GainCoinsViewModel held at activity scope and sends updates to
 * ViewUpdateObserver, while reload only asks for fresh data. On a click, the code tracks
 * analytics, checks login, plays the video and hands each result to RewardVerifyCollector, which
 * reaches this view's dispatcher and view model through the companion's extension properties. The
 * host context must be a FragmentActivity, or the casts throw.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.coin.MainBoxModel
import app.model.markers.ViewUpdateObserver
import clicklistener.LoginNavigator
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.widget.time.CountDownViewNoDay
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.tormeren.duobao.utils.LoginUtils
import util.AnimatorHelper

class MainBoxView(context: Context,attrs: AttributeSet?) :
  FrameLayout(context,attrs) {


  companion object{
     // Box click: logs the click, then plays a reward video when logged in, otherwise opens login
     @JvmStatic
     fun MainBoxView.onBoxClick(tempModel:  Ref.ObjectRef<MainBoxModel>,v: View){
      AnalyticsHelper.trackEvent(v.context,"db_page_click","首页看视频领宝箱的点击")
      AnalyticsHelper.trackEvent(context,"Home_BX_Clcik","首页流量宝箱的点击")
      if(!LoginUtils.isLoggedIn(v.context)){
        LoginNavigator.goToLogin(v,"view.context")
      }
      else{
        // GlobalScope is not tied to this view or its activity, so the coroutine keeps running
        // after either goes away, and the cast throws if the context is not a FragmentActivity.
        GlobalScope.launch(Dispatchers.Main){
          val rewardResult =
            AdRewardClient.showRewardVideo(v.context as FragmentActivity)

          // Each emitted result goes to RewardVerifyCollector.emit, which claims the level-up
          // reward for every result but dispatches the box reward only for verified ones.
          rewardResult.collect(RewardVerifyCollector(v,tempModel,this@onBoxClick))
        }
      }
    }

    val MainBoxView.rewardHelper
    get() = rewardHelperDelegate.value

    val MainBoxView.viewModel
      get() =  viewModelDelegate.value
  }
  /**
   * This lazy value has no synchronization, so its first access is expected on the view's thread,
   * and the activity scope lets other views get the same instance.
   */
  private  val viewModelDelegate :Lazy<GainCoinsViewModel> = lazy (LazyThreadSafetyMode.NONE){
   val activity = context as FragmentActivity
    ViewModelProviders.of(activity).get(GainCoinsViewModel::class.java)
  }

  private val rewardHelperDelegate = lazy {
      val activity = context as FragmentActivity
      RewardDispatcher(activity)
  }

  var operateView: ImageView
  val operateText: TextView
  val countDownView: CountDownViewNoDay

  var onRewardCallback: ((MainBoxModel) -> Unit)? = null

  var observed = false

  init {
    val inflater = LayoutInflater.from(getContext());
    val currentView =inflater.inflate(R.layout.widget_main_operate_box,
      this, true)
    operateView = currentView.findViewById(R.id.operate_view)
    operateText = currentView.findViewById(R.id.operate_text)
    countDownView = currentView.findViewById(R.id.cd_view)
    visibility = GONE

    // Endless up-and-down floating of the box
    val animator = ObjectAnimator.ofFloat(
      this, "translationY",
      0f, DimensionUtils.dpToPxFloat(10f),0f
    )
    animator.setDuration(3000)
    animator.setRepeatCount(ObjectAnimator.INFINITE)
    // Evenly spaced keyframes 0, 10dp, 0 over 3000 ms put the box 10 dp lower at 1500 ms and back
    // at 3000 ms, repeated forever.
    AnimatorHelper.start(animator);
  }

  fun startObserving(){
    // The guard stops a repeated call from loading twice and adding a second observer.
    if(observed) return
    observed = true
    viewModel.loadBoxInfo()

    viewModel.boxInfo.observe(context as FragmentActivity,ViewUpdateObserver(this))
  }

  /**
   * This fetches again without registering, so new data shows only if startObserving has already
   * attached the observer.
   */
  fun reload(){
    viewModel.loadBoxInfo()
  }
}
