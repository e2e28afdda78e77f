/*
 * Plays the coin reward effect for a MainCoinNumberView when called with a window position as an
 * (x, y) pair. It flies 13 coin images from around that point to the owner's coin icon on an
 * overlay layer, and counts the number text up from baseCoin to the stored fortune-coin value. The
 * owner's isAnimating flag blocks overlapping runs until clearCoinLayer resets it. The owner's
 * handler, coinLayer and baseCoin are read and written here.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import app.prefs.UserInfoPrefs

internal class MainCoinAnimCallback(private val owner: MainCoinNumberView) : (Pair<Int, Int>) -> Unit {

    override fun invoke(absLocation: Pair<Int, Int>) {
        // This is posted before the isAnimating check, so every call schedules a
        // CoinUpdateRunnable, even one that skips the animation. The 1500 ms delay equals the
        // count-up duration.
        owner.handler.postDelayed(CoinUpdateRunnable(owner), 1500)
        // A call made while a run is active skips both the fly-in and the count-up. The flag is
        // set below even when no coins can be shown.
        if (owner.isAnimating) {
            return
        }
        owner.isAnimating = true
        // Only an Activity can host the overlay. With any other context, no coins fly, but the
        // count-up below still runs.
        if (owner.context is Activity) {
            // The overlay is created once and then reused. addContentView stretches it over the
            // content area so coins can move across other views.
            if (owner.coinLayer == null) {
                owner.coinLayer = FrameLayout(owner.context)
                (owner.context as Activity).addContentView(
                    owner.coinLayer,
                    WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            val coinLocation = IntArray(2)
            // The target is the coin icon's top-left corner in window coordinates, which is the
            // same space the coins are placed in.
            owner.coinIcon.getLocationInWindow(coinLocation)

            // These are offsets in dp, paired by index, and each list has 13 entries to match the
            // loop. Entry 0 is (0, 0), so the first coin starts exactly at the tapped point.
            val px = arrayListOf(0, 20, 25, -10, -32, 51, 56, -60, -44, 80, -90, 50, -90)
            val py = arrayListOf(0, 35, -23, 23, -30, 60, -49, 56, -61, 72, 55, -80, -75)
            // Each coin gets 100 ms less than the one before: 1500, 1400, and so on down to 300 ms
            // for coin 12. Later coins therefore arrive first.
            var duration = 1500
            for (i in 0 until 13) {
                val coinView = ImageView(owner.context)
                val coinLayoutParams = FrameLayout.LayoutParams(
                    DimensionUtils.dip2px(15f),
                    DimensionUtils.dip2px(15f)
                )
                // Offsets are subtracted, so a positive px places the coin to the left. For
                // example, px 20 gives x = absLocation.first - dip2px(20).
                coinView.x = (absLocation.first - DimensionUtils.dip2px(px[i].toFloat())).toFloat()
                coinView.y = (absLocation.second - DimensionUtils.dip2px(py[i].toFloat())).toFloat()

                coinView.layoutParams = coinLayoutParams
                coinView.setImageResource(R.drawable.icon_coins)
                owner.coinLayer?.addView(coinView)
                // If the icon has no positive window position on both axes, for example at (0, 0),
                // there is no target. The coin is then removed at once without animating.
                if (coinLocation[0] > 0 && coinLocation[1] > 0) {
                    val moveXAnim = ObjectAnimator.ofFloat(coinView, "x", coinLocation[0].toFloat())
                    val moveYAnim = ObjectAnimator.ofFloat(coinView, "y", coinLocation[1].toFloat())
                    // Each coin starts at double size and shrinks to normal while it moves. The
                    // move animators animate from the coin's current x and y to the icon's
                    // position.
                    val animScaleX = ObjectAnimator.ofFloat(coinView, "scaleX", 2f, 1f)
                    val animScaleY = ObjectAnimator.ofFloat(coinView, "scaleY", 2f, 1f)
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(moveXAnim, moveYAnim, animScaleX, animScaleY)
                    animatorSet.duration = duration.toLong()
                    animatorSet.addListener(MainCoinViewRemoveListener(coinView, owner))
                    // AccelerateInterpolator starts the coins slowly and speeds them up as they
                    // near the icon.
                    animatorSet.interpolator = AccelerateInterpolator()
                    animatorSet.start()
                } else {
                    owner.coinLayer?.removeView(coinView)
                }
                duration -= 100
            }
        }

        try {
            // A missing or non-numeric stored value throws here. The catch then skips the count-up
            // and leaves the text as it is.
            val serverNumberStr = UserInfoPrefs.getStringValue(owner.context, UserInfoPrefs.PREFS_FORTUNE_COIN)
            val serverNumber = serverNumberStr!!.toInt()
            // The animation counts the difference, not the total. With baseCoin 120 and a stored
            // 200, it runs from 0 to 80, and updateNumber shows 120 plus that value.
            val animator = ValueAnimator.ofInt(0, serverNumber - owner.baseCoin)
            animator.addUpdateListener(CoinAnimatorUpdateListener(owner, serverNumber))
            animator.duration = 1500
            animator.interpolator = AccelerateInterpolator()
            animator.start()
        } catch (e: Exception) {
        }
    }

    companion object {

        @JvmStatic
        fun updateNumber(coinNumberView: MainCoinNumberView, serverNumber: Int, it: ValueAnimator) {
            // The shown number is baseCoin plus the animated delta, capped at serverNumber. With
            // baseCoin 120 and a delta of 80, the text reads "200".
            val animateNumber = it.animatedValue as Int
            val number = coinNumberView.baseCoin + animateNumber
            if (number >= serverNumber) {
                coinNumberView.numberText.text = serverNumber.toString()
            } else {
                coinNumberView.numberText.text = number.toString()
            }
        }

        @JvmStatic
        fun clearCoinLayer(owner: MainCoinNumberView) {
            // The overlay stays attached and only its coins are removed. Clearing isAnimating lets
            // the next invoke run the full effect again.
            owner.coinLayer?.removeAllViews()
            owner.isAnimating = false
        }
    }
}
