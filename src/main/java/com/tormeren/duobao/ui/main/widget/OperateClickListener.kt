/*
 * Handles clicks on a flow-operation entry of the main operate view, and every mode opens the
 * login screen for a logged-out user. Mode 0 logs the click and does nothing more. Mode 1 logs the
 * click and, when logged in, posts MainOperateAction.EVENT_POST to the main looper one second
 * later, then opens the item's url in the in-app browser. Any other mode logs only for logged-in
 * users, records show times and opens the url.
 */
package com.tormeren.duobao.ui.main.widget

import android.os.Handler
import android.os.Looper
import android.view.View
import app.model.FlowOperation
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.utils.LoginUtils

class OperateClickListener(
    val model: FlowOperation,
    val operateView: MainOperateView,
    val mode: Int
) : View.OnClickListener {
    /**
     * Takes its arguments in reverse order and fixes mode at 2, so every click goes to the else
     * branch.
     */
    constructor(
        operateView: MainOperateView,
        model: FlowOperation
    ) : this(model, operateView, 2) {
    }

    public override fun onClick(v: View) {
        when (mode) {
            0 -> {
                AnalyticsHelper.eventCount(v.getContext(), "Home_XF_Clcik", model.pos)
                if (!LoginUtils.isLoggedIn(operateView.getContext())) {
                    LoginActivity.Launcher.start(operateView.getContext())
                }
            }
            1 -> {
                AnalyticsHelper.eventCount(v.getContext(), "Home_XF_Clcik", model.pos)
                if (!LoginUtils.isLoggedIn(operateView.getContext())) {
                    LoginActivity.Launcher.start(operateView.getContext())
                } else {
                    Handler(Looper.getMainLooper()).postDelayed(
                        MainOperateAction.EVENT_POST,
                        1000L
                    )
                    CommonBrowserActivity.openUrl(v.getContext(), model.url)
                }
            }
            else -> if (!LoginUtils.isLoggedIn(operateView.getContext())) {
                LoginActivity.Launcher.start(operateView.getContext())
            } else {
                AnalyticsHelper.eventCount(v.getContext(), "Home_XF_Clcik", model.pos)
                AppPrefs.setFlowActivityShowTime(operateView.getContext())
                // commit writes the current time under five_time_load synchronously, before the
                // browser is opened.
                operateView.getContext().getSharedPreferences("duobao_common_status", 0).edit()
                    .putLong("five_time_load", System.currentTimeMillis()).commit()
                CommonBrowserActivity.openUrl(v.getContext(), model.url)
            }
        }
    }
}
