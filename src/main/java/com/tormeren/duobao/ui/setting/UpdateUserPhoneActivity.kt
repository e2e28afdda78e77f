/*
 * Phone-binding screen. A TextWatcher enables the submit button only while the phone field holds
 * non-blank text. Code-request, submit and clear clicks go to PhoneClickListener with indexes 0 to
 * 2. startCountdown drives the resend label through handler ticks, which onDestroy cancels.
 */
package com.tormeren.duobao.ui.setting

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import app.user.callback.PhoneClickListener
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.BaseActivity
import com.gewi.zcdzt.R

class UpdateUserPhoneActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_update_phone
    }

    lateinit var submitView: TextView
    lateinit var etPhone: EditText
    lateinit var verifyCodeEdit: EditText
    lateinit var getMsgView: TextView
    lateinit var ivClear: ImageView
    /**
     * Counts down the seconds left before another code can be requested. It starts at 60 and is
     * decremented once per tick.
     */
    var countdownSeconds: Int = 60

    public override fun init() {
        toolbar.title = "手机号绑定"

        submitView = findViewById(R.id.submit)
        etPhone = findViewById(R.id.et_phone)
        verifyCodeEdit = findViewById(R.id.et_verify)
        getMsgView = findViewById(R.id.tv_getMsg)
        ivClear = findViewById(R.id.iv_clear)

        // Starts with code requests allowed and submit disabled, dimmed to 30% alpha until a phone
        // number is typed.
        getMsgView.setEnabled(true)
        submitView.setEnabled(false)
        submitView.setAlpha(0.3f)

        AnalyticsHelper.logEvent(this, "My_Phone_Bind_Show", "我的页绑定手机页的展示")

        getMsgView.setOnClickListener(PhoneClickListener(this, 0))
        submitView.setOnClickListener(PhoneClickListener(this, 1))
        ivClear.setOnClickListener(PhoneClickListener(this, 2))

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // empty
            }

            override fun afterTextChanged(s: Editable?) {
                // isBlank also treats whitespace-only input such as "  " as empty, so submit stays
                // disabled and the clear icon stays hidden.
                if (s == null || s.isBlank()) {
                    ivClear.visibility = View.GONE
                    submitView.isEnabled = false
                    submitView.alpha = 0.3f
                } else {
                    ivClear.visibility = View.VISIBLE
                    submitView.isEnabled = true
                    submitView.alpha = 1f
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UpdateUserPhoneActivity::class.java))
        }
    }

    /**
     * Handles one tick per call. At 60 the label reads "60s" and the next tick, one second less, is
     * posted 1000 ms later. At 0 or below, the label resets and the button is re-enabled.
     */
    fun startCountdown() {
        if (countdownSeconds <= 0) {
            getMsgView.text = "获取验证码"
            getMsgView.setEnabled(true)
        } else {
            // For example, after one tick from 60 the label reads "59s".
            getMsgView.text = countdownSeconds.toString() + "s"
            //把这个任务放入消息队列
            handler.postDelayed({
                // The decrement runs inside the delayed task, before the next call. The labels
                // therefore step 60s, 59s … 1s, and the reset text appears about 60 seconds after
                // the first call.
                countdownSeconds--
                startCountdown()
            }, 1000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending callback breaks the countdown chain, so no tick touches the views
        // after destroy.
        handler.removeCallbacksAndMessages(null)
    }
}
