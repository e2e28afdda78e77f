/*
 * Reduces one coupon-response DataResult to a single string or null for downstream. A failure runs
 * the token-expiry logout path when the message contains 10001 or 10099. It then shows the generic
 * retry toast and emits null. Success emits the model's prif.
 */
package com.tormeren.duobao.ad.video

import app.model.PreRewardFmodel
import app.prefs.UserInfoPrefs
import result.DataResult
import app.toast.ToastWrapper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.ui.login.LoginActivity
import com.dratetia.support.clutils.utils.DeviceUtils
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.PushApi
import event.LoginEvent
import event.LogoutEvent
import service.IgnoreCallback
import service.ServiceLocator
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

class PrifCollector(private val downstream: FlowCollector<String?>) : FlowCollector<DataResult<PreRewardFmodel>> {
    override suspend fun emit(value: DataResult<PreRewardFmodel>) {
        with(value) {
            if (this.value is DataResult.Failure) {
                handleLoginExpired()
                ToastWrapper.create(AppContext.getAppContext(), "网络请求异常，请重试").toast.show()
                downstream.emit(null)
                return
            }
            // A payload that is neither a Failure nor the model emits null without a toast.
            val result = this.value as? PreRewardFmodel
            if (result == null) {
                downstream.emit(null)
                return
            }
            // prif is forwarded as it is, so a null or blank value reaches downstream unchanged,
            // unlike the blank check on cpc in PreCpcCollector.
            downstream.emit(result.prif)
        }
    }

    /**
     * Performs only the logout sequence. The toast in emit never shows the error code.
     */
    private fun DataResult<PreRewardFmodel>.handleLoginExpired() {
        exceptionOrNull()?.message?.let {
            if (it.contains("10001") || it.contains("10099")) {
                //用户令牌失效（过期），一般发生10099错误码之后需要直接重新登录。
                UserInfoPrefs.clear(AppContext.getAppContext())
                DeviceUtils.clearCookies(AppContext.getAppContext())
                ServiceLocator.get(PushApi::class.java)
                    .unbindDevice("").enqueue(IgnoreCallback())
                EventBus.getDefault().post(LoginEvent(3))
                LocalBroadcastManager.getInstance(AppContext.getAppContext())
                    .sendBroadcast(Intent("receiver_loginout_success"))
                EventBus.getDefault().post(LogoutEvent())

                LoginActivity.Launcher.start(AppContext.getAppContext())
            }
        }
    }
}
