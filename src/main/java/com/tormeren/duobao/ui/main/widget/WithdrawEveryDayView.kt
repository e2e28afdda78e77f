/*
 * Shows a daily-withdrawal card built once at construction from a WithdrawEverydayModel cached as
 * JSON in AppPrefs. The card stays hidden unless a cache time is set, the cached text is not blank
 * and the model's status is below 2. Status 0 shows today's coins against the target on the
 * progress bar. Any other status below 2 shows a full bar and a message that today's withdrawal is
 * done. Taps on the button pass the model to ClickDispatcher.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import clicklistener.ClickDispatcher
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.widget.GetCoinProgressView
import com.dratetia.support.clutils.utils.StringUtils
import com.gewi.zcdzt.R

@StabilityInferred(parameters = 0)
class WithdrawEveryDayView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    lateinit var savedContext: Context

    interface Callback {}

    companion object{
        const val zeroValue = 0
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_withdraw_every_day, this, true).let {
            val tvGetLimit = it.findViewById<TextView>(R.id.tv_get_limit)
            val tvGetToday = it.findViewById<TextView>(R.id.tv_get_today)
            val pb = it.findViewById<GetCoinProgressView>(R.id.progress)
            val tvBtScr = it.findViewById<TextView>(R.id.button_text)
            val fl = it.findViewById<FrameLayout>(R.id.fl_button)
            savedContext = context
            // Starts hidden; only a usable cached model with status below 2 makes the card
            // visible.
            visibility = View.GONE
            // 非空判断
            if (AppPrefs.getWithdrawLastCacheTime(context) != 0L) {
                val mData = AppPrefs.getWithdrawDailyModel(context)
                // 非空判断
                if (!mData.isNullOrBlank()) {
                    val info = AppContext.getGson()
                            .fromJson<WithdrawEverydayModel>(mData, WithdrawEverydayModel::class.java)
                    // Statuses 2 and above keep the card hidden, and no text, listener or progress
                    // is set.
                    if (info.status < 2) {
                        if (visibility == View.GONE) {
                            visibility = View.VISIBLE
                        }
                        // When the coin target is not positive, the text falls back to a fixed
                        // 3000-coin target and a maximum of 5 instead of the model's values.
                        if (info.coin > zeroValue) {
                            tvGetLimit.text = "每天赚够<font color='#F65348'>${info.coin}</font>金币就可直接提取现金，最高<font color='#F65348'>${info.amount}</font>元"
                                .let { Html.fromHtml(it) }
                        } else tvGetLimit.text =
                            Html.fromHtml("每天赚够" + "<font color='#F65348'>" + "3000" + "</font>" +
                                    "金币就可直接提取现金，最高" + "<font color='#F65348'>" + "5" + "</font>" + "元")

                        fl.setOnClickListener(ClickDispatcher(this, info))

                        if (info.status == 0) {
                            tvGetToday.text = "今日已赚${info.userCoin}金币"
                                .let { Html.fromHtml(it) }
                            pb.run {
                                val fbc = info.coin
                                val fbuc = info.userCoin
                                showing = true
                                maxProgress = fbc
                                // Progress is capped at the target. For example, 4500 coins earned
                                // against a 3000 target shows 3000 of 3000, a full bar.
                                progress = fbuc.coerceAtMost(fbc)
                                postInvalidate()
                            }
                        } else {
                            // For status 1, or any other value below 2 except 0, the bar is drawn
                            // full on a fixed 100 scale, regardless of the coins.
                            pb.run {
                                showing = true
                                maxProgress = 100
                                progress = 100
                                postInvalidate()
                            }
                            tvGetToday.text = "今日已经提现，明天继续哦！"
                        }
                    }
                }
            }
        }
    }

    fun setCallBack(callback: Callback){

    }
}
