/*
 * Handles both clicks on the login screen: mode 0 posts LoginEvent(2) and closes it, and any other
 * mode starts a login. Login is blocked while the agreement checkbox is unchecked, but only when
 * the config shows the agreement row. After that, login either goes on at once or runs startup and
 * posts two delayed StartUpCheckRunnable tasks that are handed the same callback. adCallback shows
 * an error toast or runs the CLShare login behind a progress dialog. On success it closes the
 * screen, posts LoginEvent(1) and opens one of two main screens.
 */
package com.tormeren.duobao.ui.login

import android.app.ProgressDialog
import android.text.TextUtils
import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.ui.main.MainActivity
import com.tormeren.duobao.ui.main.review.ViewMainActivity
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.WechatLoginListener
import com.tormeren.duobao.utils.risk.extra.StartUpUtils
import com.dratetia.clshare.api.CLShare
import cn.branonex.valbevia.feature.ValbeViaFacade
import event.LoginEvent
import config.ConfigManager
import org.greenrobot.eventbus.EventBus
import startup.StartUpCheckRunnable
import startup.StartUpChecker

internal class LoginClickListener : View.OnClickListener
{
    // The login screen; its checkBoxView is read, and it is finished when login succeeds or the
    // user backs out.
    private val activity: LoginActivity
    // 0 means the back icon; any other value means the login button.
    private val mode: Int

    constructor(activity: LoginActivity, mode: Int)
    {
        this.activity = activity
        this.mode = mode
    }


    override fun onClick(v: View)
    {
        if (mode == 0)
        {
            EventBus.getDefault().post(LoginEvent(2))
            activity.finish()
            return
        } else
        {
            if (!activity.checkBoxView.isChecked)
            {
                // This mirrors the visibility rule in LoginActivity: a non-blank value other than
                // "1" hides the row and drops the checkbox requirement.
                var show = true
                try {
                    val value =
                        ConfigManager.getInstance().queryValue("cladbandroid", "show_login_privacy")
                    if (value.isNullOrBlank().not()){
                        show = value == "1"
                    }
                } catch (e: Throwable) {
                }
                if (show) {
                    app.toast.ToastUtils.show(v.context, "请先同意协议后登陆")
                    return
                }
            }

            val activity = activity
            // The callback closes over the screen, so later tasks can hand their boolean straight
            // to adCallback.
            val callback: (Boolean) -> Unit = { success -> adCallback(success, activity) }
            // Either log in right away, or start up first and leave the answer to the delayed tasks
            if (ValbeViaFacade.hasAdIdJson()
                && !TextUtils.isEmpty(RemoteConfig.getValue("ad_jlisp_jz_list_192"))
            ) {
                // Both an ad id JSON and a non-empty remote value are present, so login goes on at
                // once with success.
                callback(true)
            } else
            {
                // Startup and the config load are started before the checks are scheduled.
                StartUpUtils.startUp()
                ConfigManager.getInstance().loadConfig(AppContext.get(), "cladbandroid")
                val handler = StartUpChecker.handler
                // The two checks, with index 0 and index 1, run after 1000 ms and 2000 ms on
                // StartUpChecker's handler.
                handler.postDelayed(StartUpCheckRunnable(callback, 0), 1000L)
                handler.postDelayed(StartUpCheckRunnable(callback, 1), 2000L)
            }
        }
    }

    private fun adCallback(success: Boolean, activity: LoginActivity)
    {
        // A false result only shows a toast; no login is attempted.
        if (!success)
        {
            app.toast.ToastUtils.show(activity, "网络异常，请稍后再试")
        } else
        {
            //去登陆
            AnalyticsHelper.eventCount(
                activity, "New_User_Login_Click", "新用户登录页登录按钮的点击"
            )
            //微信登陆
            val progressDialog01 = ProgressDialog(activity)
            progressDialog01.setMessage("正在登录")
            progressDialog01.setCancelable(true) // 点击屏幕时，是否可以消失
            // The dialog is not shown on a screen that is already finishing, but it is still
            // passed to the listener.
            if (!activity.isFinishing)
            {
                progressDialog01.show()
            }
            // Login is started with the value 4 and a listener that gets the screen, the dialog
            // and a lambda that receives a boolean.
            CLShare.getInstance().login(
                activity,
                4,
                WechatLoginListener(
                    activity,
                    progressDialog01
                ) { s ->
                    if (s)
                    {
                        // The screen is finished first, but it is still used as the context for
                        // the event and for starting the next screen.
                        activity.finish()
                        EventBus.getDefault().post(LoginEvent(1))
                        AnalyticsHelper.eventCount(
                            activity,
                            "New_User_Login_Success_Page",
                            "进入登录页的新用户登录成功"
                        )
                        // FeatureFlags decides which main screen opens; both get -1.
                        if (FeatureFlags.isReviewEnabled(activity))
                        {
                            ViewMainActivity.start(activity, -1)
                        } else
                        {
                            MainActivity.start(activity, -1)
                        }
                    }
                })
        }
    }

}
