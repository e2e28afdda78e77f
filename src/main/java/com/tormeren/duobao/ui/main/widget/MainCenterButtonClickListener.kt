/*
 * Routes a tap on the center button by kind. Kind 0 records an analytics event, then opens login
 * for a logged-out user or fetches home data for the button's onFloatIconConf. Kind 1 goes to
 * onRedWallClick, and every other kind goes to onPatchClick.
 */
package com.tormeren.duobao.ui.main.widget

import com.tormeren.duobao.utils.LoginUtils
import android.view.View
import app.api.MainApi
import app.coin.HomeSuspensionModel
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RxAction
import com.tormeren.duobao.ui.login.LoginActivity
import service.ServiceLocator

class MainCenterButtonClickListener (private val buttonView: MainCenterButtonView,private val kind:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(kind){
            0->{
                AnalyticsHelper.eventCount(buttonView.context, "db_page_click", "红包来了的点击")
                if (!LoginUtils.isLoggedIn(v.context)) {
                    LoginActivity.Launcher.start(v.context)
                } else {
                    // The bound method reference receives the model, which may be null, when
                    // RxAction delivers the finished indexNew request.
                    val callback: (HomeSuspensionModel?) -> Unit = buttonView::onFloatIconConf
                    // 获取主客户端服务
                    val client = ServiceLocator.get(MainApi::class.java)
                    // 获取数据
                    client.indexNew
                        .enqueue(RxAction(callback))
                }
            }
            1->{
                buttonView.onRedWallClick(v)
            }
            else->{
                buttonView.onPatchClick(v)
            }
        }
    }
}
