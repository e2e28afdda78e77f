/*
 * A compound view that shows a coin count next to a coin icon and holds the state the coin
 * callbacks share. On creation it shows the new-user count when logged out, or the stored
 * fortune-coin string when logged in. initCoin connects a CoinNumberHelper to
 * MainCoinUserUpdateCallback and MainCoinAnimCallback. Those callbacks then change baseCoin,
 * isAnimating, coinLayer and the number text directly.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.tormeren.duobao.app.AppPrefs
import com.gewi.zcdzt.R
import com.tormeren.duobao.utils.LoginUtils
import app.prefs.UserInfoPrefs

class MainCoinNumberView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @JvmField
    val numberText: TextView
    @JvmField
    val coinIcon: ImageView
    /**
     * Null until MainCoinAnimCallback first runs with an Activity context. After that it is the
     * overlay that holds the flying coins.
     */
    @JvmField
    var coinLayer: FrameLayout? = null
    @JvmField
    var coinHelper: CoinNumberHelper? = null
    /**
     * Set by MainCoinAnimCallback to block overlapping runs. Only
     * MainCoinAnimCallback.clearCoinLayer sets it back to false.
     */
    @JvmField
    var isAnimating = false
    /**
     * Runs the delayed CoinUpdateRunnable on the main thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * The value the count-up starts from, which is 0 until MainCoinUserUpdateCallback records a
     * displayed number lower than the stored one.
     */
    @JvmField
    var baseCoin = 0

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.widget_main_coin_number, this, true)
        numberText = root.findViewById(R.id.number)
        coinIcon = root.findViewById(R.id.coin)
        // Logged-out users see the new-user count, and logged-in users see the stored fortune-coin
        // string as it is.
        if (!LoginUtils.isLogin(context)) {
            numberText.setText(AppPrefs.getNewUserCount(context))
        } else {
            numberText.text = UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)
        }
    }

    /**
     * Follows the owner's lifecycle: user updates reload the number, and coin-fly events fly coins
     * in and count up.
     */
    fun initCoin(owner: LifecycleOwner) {
        // Each call builds a new helper and replaces coinHelper. Both callbacks keep a reference
        // to this view.
        coinHelper = CoinNumberHelper(owner).apply {
            onUserUpdated = MainCoinUserUpdateCallback(this@MainCoinNumberView)
            coinAnimCallback = MainCoinAnimCallback(this@MainCoinNumberView)
        }
    }

    fun setNumberColor(textColor: Int) {
        numberText.setTextColor(textColor)
    }
}
