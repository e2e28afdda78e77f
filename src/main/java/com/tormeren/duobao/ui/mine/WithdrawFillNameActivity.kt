/*
 * Asks for the user's name before submitting the withdrawal described by the parcelable
 * "key_model" extra. A submit click rejects a blank name, disables the submit view and then
 * branches on the model's type. A CoinDrawModel waits for a reward video and lets
 * CoinDrawVerifyCollector send the request. A WithdrawModel is sent at once to
 * WithdrawSubmitCallback with the name, device ids and a timestamp in seconds. The collector and
 * callbacks read submitView, etView and drawModel directly.
 */
package com.tormeren.duobao.ui.mine

import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.api.MainApi
import app.toast.ToastUtils
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.model.mine.CoinDrawModel
import com.tormeren.duobao.model.mine.WithdrawModel
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.gewi.zcdzt.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import service.ServiceLocator

class WithdrawFillNameActivity : BaseActivity() {

    /**
     * Assigned in init, so reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var submitView: TextView
    internal lateinit var etView: EditText
    /**
     * Holds whichever parcelable came in the intent, and the submit click tells the two kinds
     * apart by type checks.
     */
    var drawModel: Any? = null

    override fun init() {
        toolbar.setTitle("身份确认")
        submitView = findViewById(R.id.withdraw)
        etView = findViewById(R.id.et_view)
        drawModel = intent.getParcelableExtra<Parcelable>("key_model")
        submitView.setOnClickListener { onSubmitClick(it) }
    }

    override fun getLayoutId(): Int = R.layout.activity_withdraw_name

    fun onSubmitClick(v: View) {
        val name = etView.text.toString()
        // isBlank also rejects a name made only of spaces, but a valid name is sent untrimmed.
        if (name.isBlank()) {
            ToastUtils.show(this, "请输入您的姓名")
            return
        }

        // With no model, nothing is sent and the button stays clickable.
        if (drawModel != null) {
            // Disabled before the asynchronous work starts so that repeated taps cannot send
            // twice. The collector and callbacks turn it back on.
            submitView.isClickable = false
            if (drawModel is CoinDrawModel) {
                // Coin withdrawals are submitted only after a verified reward video
                lifecycleScope.launch(Dispatchers.Main) {
                    // Collecting inside lifecycleScope stops the collection when the activity is
                    // destroyed.
                    AdRewardClient.showRewardVideo(this@WithdrawFillNameActivity)
                        .collect(CoinDrawVerifyCollector(this@WithdrawFillNameActivity))
                }
                // Returns so that a coin model never reaches the direct-submit path below.
                return
            }

            if (drawModel is WithdrawModel) {
                val model = drawModel as WithdrawModel
                val service = ServiceLocator.get(MainApi::class.java)
                val type = model.type
                val withdrawNumber = model.withdrawNumber
                val id = withdrawNumber?.id
                service.withdraw(
                    type,
                    id,
                    etView.text.toString(),
                    model.descExtra,
                    Gson().toJson(JsonObject().apply {
                        addProperty("smdid", RiskInfo.getSmdid())
                        addProperty("tddid", TongdunManager.getDeviceId())
                        // Whole seconds from integer division, for example 12345678 ms becomes
                        // "12345".
                        addProperty("timestamp", "${System.currentTimeMillis() / 1000}")
                    }),
                ).enqueue(WithdrawSubmitCallback(this, model))
            }
        }
    }
}
