/*
 * Shows the user's coin count in a small inflated layout, and on coin-fly events animates coins
 * flying to the icon while the number counts up. Each constructor fills the text from
 * UserInfoPrefs when the user is logged in, or from AppPrefs otherwise, installs the click handler
 * and then calls bindLifecycle. bindLifecycle creates a CoinNumberHelper only when the context is
 * a LifecycleOwner, and wires its two callbacks. displayedCoins is the baseline the count-up
 * starts from. isAnimating and animContainer are shared between the fly-in callback and
 * onAnimationEnd, so overlapping events are dropped until a reset.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.isGone
import androidx.lifecycle.LifecycleOwner
import clicklistener.LoginNavigator
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.ui.list.ListInfoActivity
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import com.tormeren.duobao.utils.LoginUtils
import app.prefs.UserInfoPrefs

class CoinNumberView : FrameLayout {
    /**
     * This handler is given to the helper, so ON_DESTROY removes the delayed reset posted on it.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Inflation attaches the layout to this view, which is why the findViewById for coinIcon below
     * can find it. This initializer must stay above coinIcon.
     */
    private val numberText: TextView = LayoutInflater.from(context)
            .inflate(R.layout.widget_coin_number, this, true)
            .findViewById(R.id.number)
    private val coinIcon: ImageView = findViewById(R.id.coin)
    private var helper: CoinNumberHelper? = null
    private var clickAction: (() -> Unit)? = null
    /**
     * Full-window overlay that holds the flying coins. It is created on the first animation and
     * reused after that.
     */
    @JvmField var animContainer: FrameLayout? = null
    private var isAnimating = false
    /**
     * Baseline for the count-up: the animator adds 0..(target - displayedCoins) to it.
     */
    private var displayedCoins = 0

    constructor (context: Context) : super(context) {
        setPadding(0, 0, DimensionUtils.dp(16f), 0)
        if (LoginUtils.isLogin(getContext()))
            numberText.text = UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)
        else
            numberText.text = AppPrefs.getNewUserCount(getContext())
        // Logged-out users are sent to login instead. In this constructor clickAction stays null,
        // so a logged-in click always records the analytics event and opens the coin detail
        // screen.
        setOnClickListener {
            if (!LoginUtils.isLogin(it.context)) {
                LoginNavigator.goToLogin(it, "it.context")
                return@setOnClickListener
            }
            clickAction?.run {
                invoke()
            } ?: run {
                AnalyticsHelper.eventCount(
                    context,
                    "db_page_click",
                    "\u53f3\u4e0a\u89d2\u91d1\u5e01\u660e\u7ec6"
                )
                ListInfoActivity.Launcher.openCoinDetail(it.context)
            }

        }
        bindLifecycle()
    }

    constructor (context: Context, clickAction: (() -> Unit)?) : super(context) {
        setPadding(0, 0, DimensionUtils.dp(16f), 0)
        if (LoginUtils.isLogin(getContext()))
            numberText.text = UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)
        else
            numberText.text = AppPrefs.getNewUserCount(getContext())
        // Same flow as the other constructor, but the lambda reads the clickAction parameter. A
        // non-null action therefore replaces the analytics event and the coin detail screen.
        setOnClickListener {
            if (!LoginUtils.isLogin(it.context)) {
                LoginNavigator.goToLogin(it, "it.context")
                return@setOnClickListener
            }
            clickAction?.run {
                invoke()
            } ?: run {
                AnalyticsHelper.eventCount(
                    context,
                    "db_page_click",
                    "\u53f3\u4e0a\u89d2\u91d1\u5e01\u660e\u7ec6"
                )
                ListInfoActivity.Launcher.openCoinDetail(it.context)
            }

        }
        this.clickAction = clickAction
        bindLifecycle()
    }

    private fun bindLifecycle() {
        val context = this.context
        // With a non-lifecycle context, helper stays null. The safe-call assignments below then do
        // nothing, and the view never reacts to user or coin-fly events.
        if (this.context is LifecycleOwner) {
            val lifecycleOwner = this.context as LifecycleOwner
            helper = CoinNumberHelper(lifecycleOwner)
        }
        helper?.handler = mainHandler
        try {
            // Seeds the counter baseline only when logged in. If parsing fails, the baseline
            // stays 0.
            if (LoginUtils.isLogin(getContext())) {
                displayedCoins =
                    UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)!!.toInt()
            }
        } catch (ignore: Exception) {

        }
        // On a user update, the shown number becomes the count-up baseline when it is below the
        // stored value. For example, text 120 and stored 150 set displayedCoins to 120, and then
        // the text jumps to 150. Blank or unparsable text leaves the baseline as it was, and so
        // does a stored value at or below the shown one.
        helper?.onUserUpdated = {
            if (LoginUtils.isLogin(getContext())) {
                val textVaule = numberText.text
                if (textVaule != null && !textVaule.isBlank()) {
                    try {
                        val origin = numberText.text.toString().toInt()
                        val target =
                            UserInfoPrefs.getStringValue(
                                context,
                                UserInfoPrefs.PREFS_FORTUNE_COIN
                            )!!
                                .toInt()
                        if (origin < target) {
                            displayedCoins = origin
                        }
                    } catch (ignore: Exception) {
                    }
                }
                numberText.text = UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)
            } else {
                numberText.text = AppPrefs.getNewUserCount(getContext())
            }

        }
        // The reset is posted on every event, even one that the isAnimating check below ignores,
        // so any event clears the flag again after 1.5 seconds.
        helper?.coinAnimCallback = fun(pair: Pair<Int, Int>) {
            // Clear the fly-in layer and allow the next animation after it has run
            mainHandler.postDelayed({ onAnimationEnd(this@CoinNumberView) }, 1500)
            if (!isAnimating) {
                isAnimating = true
                // The overlay and the coin flight need an Activity. With any other context only
                // the count-up below runs.
                if (context is Activity) {
                    if (animContainer == null) {
                        // The overlay is added once over the activity content at full size, so
                        // coins can be placed in window coordinates.
                        animContainer = FrameLayout(context)
                        (context as Activity).addContentView(
                            animContainer, WindowManager.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                    animContainer?.isGone = false
                    val location = IntArray(2)

                    // The icon's position in the window is each coin's destination.
                    coinIcon.getLocationInWindow(location)
                    // Each list holds 13 offsets, matching the loop over 0..12. Coin i starts at
                    // the event point minus its dp offset, so coin 1 starts dp(20) to the left of
                    // it and dp(35) above it.
                    val xList =
                        arrayListOf<Int>(0, 20, 25, -10, -32, 51, 56, -60, -44, 80, -90, 50, -90)
                    val yList =
                        arrayListOf<Int>(0, 35, -23, 23, -30, 60, -49, 56, -61, 72, 55, -80, -75)

                    for (i in 0..12) {
                        val coinView = ImageView(context)
                        val coinViewParams = FrameLayout.LayoutParams(
                            DimensionUtils.dp(15f),
                            DimensionUtils.dp(15f)
                        )
                        coinView.x = (pair.first - DimensionUtils.dp(xList[i].toFloat())).toFloat()
                        coinView.y = (pair.second - DimensionUtils.dp(yList[i].toFloat())).toFloat()
                        coinView.layoutParams = coinViewParams
                        coinView.setImageResource(R.drawable.icon_coins)
                        animContainer?.addView(coinView)
                        // A zero or negative coordinate, as for an icon that is not yet laid out,
                        // gives no target. The coin is then removed at once and not animated.
                        if (location[0] <= 0 || location[1] <= 0)
                            animContainer?.removeView(coinView)
                        else {
                            val animatorX =
                                ObjectAnimator.ofFloat(coinView, "x", location[0].toFloat())

                            val animatorY =
                                ObjectAnimator.ofFloat(coinView, "y", location[1].toFloat())

                            val scaleXAnimation =
                                ObjectAnimator.ofFloat(coinView, "scaleX", 2.0F, 1.0F)
                            val scaleYAnimation =
                                ObjectAnimator.ofFloat(coinView, "scaleY", 2.0F, 1.0F)

                            val set = AnimatorSet()
                            set.playTogether(
                                animatorX,
                                animatorY,
                                scaleXAnimation,
                                scaleYAnimation
                            )
                            // Later coins fly faster: coin 0 takes 1500 ms and coin 12 takes 300
                            // ms.
                            set.duration = (1500 - i * 100).toLong()
                            set.addListener(object : AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                // Each finished coin removes itself. The last one hides and
                                // empties the overlay and resets the animation state.
                                override fun onAnimationEnd(animation: Animator?) {
                                    coinView.isGone = true
                                    coinView.drawable?.jumpToCurrentState()
                                    animContainer?.removeView(coinView)
                                    if (animContainer?.childCount == 0) {
                                        animContainer?.run {
                                            isGone = true
                                            removeAllViews()
                                        }
                                        onAnimationEnd(this@CoinNumberView)
                                    }
                                }

                                // A cancelled coin gets the same cleanup as a normal end, so it is
                                // still removed and can still trigger the reset.
                                override fun onAnimationCancel(animation: Animator?) {
                                    coinView.isGone = true
                                    coinView.drawable?.jumpToCurrentState()
                                    animContainer?.removeView(coinView)
                                    if (animContainer?.childCount == 0) {
                                        animContainer?.run {
                                            isGone = true
                                            removeAllViews()
                                        }
                                        onAnimationEnd(this@CoinNumberView)
                                    }
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }
                            })
                            set.interpolator = AccelerateInterpolator()
                            set.start()
                        }
                    }
                }

                // Counts from the baseline up to the stored coin value in 1.5 seconds, so baseline
                // 120 and stored 150 animate 0..30. A missing or non-numeric stored value throws
                // into the empty catch, and the count-up is skipped.
                try {
                    val target =
                        UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)!!
                            .toInt()
                    val valueAnimator =
                        ValueAnimator.ofInt(0, target - displayedCoins).apply {
                            addUpdateListener {
                                onValueUpdate(target, it)
                            }
                            duration = 1500
                            interpolator = AccelerateInterpolator()
                            start()
                        }
                } catch (ignore: Exception) {

                }

            }
        }
    }

    /**
     * Shows the baseline plus the animated offset, capped at target. With baseline 120, target 150
     * and offset 12 it shows 132.
     */
    fun onValueUpdate(target: Int, it: ValueAnimator) {
        val temp = it.animatedValue as Int
        val value = displayedCoins + temp
        if (value >= target) {
            this.numberText.text = target.toString()
        } else {
            this.numberText.text = value.toString()
        }
    }

    /**
     * This is called both from the delayed post and from the last coin's listener. It only clears
     * the overlay's children and the flag, and leaves the overlay's visibility as it is.
     */
    fun onAnimationEnd(coinNumberView: CoinNumberView) {
        coinNumberView.animContainer?.apply {
            removeAllViews()
        }
        coinNumberView.isAnimating = false
    }

    fun setNumberColor(@ColorInt color: Int) {
        numberText.setTextColor(color)
    }
}
