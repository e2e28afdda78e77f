/*
 * Turns each level-up response into the sign-in progress display: bar fill, collected/needed text,
 * level label, prize box image and click handling. Each view is optional and is skipped when null.
 * The rocking box animator lives on the MainSignInProvider, so each update first cancels whatever
 * an earlier update started and restarts it only while progress is full. At full progress the
 * click area goes through ClickRouter, and below full it goes through ClickDispatcher with the
 * response data.
 */
package com.tormeren.duobao.ui.main.provider

import android.animation.ObjectAnimator
import android.text.Html
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import app.coin.LevelUpInfo
import app.model.DataResponse
import clicklistener.ClickDispatcher
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.widget.LevelUpProgressBar
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

class SignInProgressObserver(
    val progressBar: LevelUpProgressBar?,
    val collectText: TextView?,
    val levelText: TextView?,
    val clickArea: FrameLayout?,
    val boxImage: ImageView?,
    val provider: MainSignInProvider,
    val effectView: SimpleDraweeView?
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        // A null value, or a response without data, returns without touching any view.
        val response = it as DataResponse<LevelUpInfo>? ?: return
        val data = response.data ?: return
        // Nothing is updated unless both collect and upgrade are present.
        if (data.collect != null && data.upgrade != null) {
            // A float ratio: collect 3 with upgrade 5 gives 0.6, and 5 with 5 gives 1.0, which
            // counts as full. An upgrade of 0 gives Infinity, or NaN when collect is also 0, and
            // NaN fails every >= 1 check below.
            val progress = data.collect!!.toFloat() / data.upgrade!!.toFloat()
            progressBar?.setProgress(progress)
            collectText?.text =
                Html.fromHtml("${data.collect}/<font color='#666666'>${data.upgrade}</font>")
            levelText?.text = "Lv${data.level}"
            clickArea?.isClickable = progress >= 1
            // prizeShowType "0" to "4" each pick a box drawable, and any other value, including
            // null, falls back to the random box.
            boxImage?.setImageResource(
              when ((response.data as LevelUpInfo).prizeShowType) {
                  "0" -> R.drawable.video_box_random
                  "1" -> R.drawable.video_box_copper
                  "2" -> R.drawable.video_box_silver
                  "3" -> R.drawable.video_box_gold
                  "4" -> R.drawable.video_box_diamond
                  else -> R.drawable.video_box_random
              }
            )
            // Cancelled on every update so the rocking stops once progress drops below full. The
            // full branch then starts a new animator.
            provider.animator?.cancel()
            if (progress >= 1.0f) {
                val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder().setUri("res://com.tormeren.duobao/2131165727")
                    .setAutoPlayAnimations(true).build()
                effectView?.controller = controller
                effectView?.visibility = View.VISIBLE
                if (boxImage != null) {
                    provider.animator?.cancel()
                    // Rocks the box from 0 to 20, back to 0, to -20 and back to 0 degrees every
                    // 1700 ms. It repeats until a later update cancels it.
                    provider.animator = ObjectAnimator.ofFloat(
                        boxImage,
                        "rotation",
                        0f,
                        20f,
                        0f,
                        -20f,
                        0f
                    )
                    provider.animator?.repeatCount = ObjectAnimator.INFINITE
                    provider.animator?.interpolator = DecelerateInterpolator()
                    provider.animator?.duration = 1700
                    provider.animator?.start()
                }
            } else {
                effectView?.setImageURI("")
                effectView?.visibility = View.GONE
            }
            // At full progress, clicks go to ClickRouter with the provider. Otherwise
            // ClickDispatcher also receives the level data.
            if (progress >= 1) {
                clickArea?.setOnClickListener(ClickRouter(provider))
            } else {
                clickArea?.setOnClickListener(ClickDispatcher(data, provider))
            }
        }
    }
}
