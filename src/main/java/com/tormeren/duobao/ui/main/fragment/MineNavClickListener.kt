/*
 * Handles taps on the mine page's navigation entries by index, and each companion field is the
 * shared listener for one entry. Indexes 0 and 1 both pass the tapped view to
 * ViewFragmentMine.setFeedBackView. Index 2 starts ViewSettingActivity, 3 opens the settings
 * screen after an analytics click, and 4 or any other index opens the user-name screen.
 */
package com.tormeren.duobao.ui.main.fragment

import android.content.Intent
import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.main.review.ViewFragmentMine
import com.tormeren.duobao.ui.main.review.ViewSettingActivity
import com.tormeren.duobao.ui.setting.SettingActivity
import com.tormeren.duobao.ui.setting.UpdateUserNameActivity

class MineNavClickListener(private val index: Int) : View.OnClickListener{
    companion object{
        val FRAGMENT_CLICK = MineNavClickListener(0)
        val VIEW_CLICK = MineNavClickListener(1)
        val TRAFFIC = MineNavClickListener(2)  //流量管理页的设置入口
        val SETTINGS = MineNavClickListener(3) //设置
        val USER_NAME = MineNavClickListener(4)  //修改用户名
    }
    override fun onClick(v: View) {
        when (index){
            0 ->ViewFragmentMine.setFeedBackView(v)
            1 ->ViewFragmentMine.setFeedBackView(v)
            2 ->{
                // Starts the activity from the tapped view's own context, so the listener needs no
                // fragment reference.
                v.context.let {
                    val intent = Intent(it, ViewSettingActivity::class.java)
                    it.startActivity(intent)
                }
            }
            3 -> {
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "设置")
                v.context.let {
                    val intent = Intent(it, SettingActivity::class.java)
                    it.startActivity(intent)
                }
            }
            else ->{
                v.context.let {
                    val intent = Intent(it, UpdateUserNameActivity::class.java)
                    it.startActivity(intent)
                }
            }

        }
    }

}
