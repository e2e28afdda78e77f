/*
 * A counter that shows the red-packet balance as text. At construction it shows
 * AppPrefs.getNewUserCount when the user is signed out, and otherwise the balance string stored in
 * UserInfoPrefs. initCoin has to be called before numberHelper is used. It creates a
 * RedCurrencyrHelper bound to the owner and installs a refresh callback that rewrites the text
 * from prefs while the user is signed in.
 */
package com.tormeren.duobao.ui.main.widget

import com.tormeren.duobao.utils.LoginUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.prefs.UserInfoPrefs
import com.tormeren.duobao.app.AppPrefs
import com.gewi.zcdzt.R

class MainRedCurrencyView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs) {

    val numberText: TextView

    /**
     * Because this is lateinit, reading it before initCoin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var numberHelper: RedCurrencyrHelper

    init {
        val findViewById =
            LayoutInflater.from(ctx).inflate(R.layout.widget_main_red_number, this, true)
        numberText = findViewById.findViewById(R.id.number)
        val coinImage = findViewById.findViewById<ImageView>(R.id.coin)

        if (!LoginUtils.isLoggedIn(ctx)) {
            numberText.setText(AppPrefs.getNewUserCount(ctx))
        } else {
            numberText.setText(UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_RED_CURRENCY))
        }
    }

    /**
     * 创建红包余额刷新助手，刷新时显示本地保存的红包余额
     */
    fun initCoin(owner: LifecycleOwner) {
        numberHelper = RedCurrencyrHelper(owner)

        if (!LoginUtils.isLoggedIn(context)) {
            UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_RED_CURRENCY)?.toIntOrNull()
        }

        // When signed out, the callback leaves the displayed text unchanged. When signed in, it
        // replaces the text with the stored balance.
        numberHelper.refreshCallback = {
            if (!LoginUtils.isLoggedIn(context)) {
                UserInfoPrefs.getStringValue(
                    context,
                    UserInfoPrefs.PREFS_RED_CURRENCY
                )?.toIntOrNull()
            } else {
                // Any exception inside is swallowed and the setText below is skipped. For example,
                // displayed text "12.5" fails toInt, and a missing pref fails at !!. In both cases
                // the old text stays.
                runCatching{
                    if(!numberText.text.isNullOrEmpty()){
                        numberText.text.toString().toInt()
                        UserInfoPrefs.getStringValue(
                            context,
                            UserInfoPrefs.PREFS_RED_CURRENCY
                        )!!.toInt()
                    }
                    numberText.setText(UserInfoPrefs.getStringValue(context, UserInfoPrefs.PREFS_RED_CURRENCY))
                }
            }
        }
    }

}
