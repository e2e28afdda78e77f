/*
 * Handles a click on a task row's action view by logging a click event tagged with the task id and
 * then opening the task's link in the in-app browser when one is set. The adapter attaches it only
 * to rows whose status is "0" and whose link is not blank.
 */
package ui.task

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.task.provider.TaskItemProviderViewHolder
import task.model.TaskInfoModel

class TaskButtonClickListener(val task: TaskInfoModel, val holder: TaskItemProviderViewHolder, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Both branches do the same work; mode only records whether the label (0) or the package
        // image (1) was clicked.
        when(mode) {
            0 -> {
                // 埋点：点击每日任务去完成按钮次数
                AnalyticsHelper.eventCount(v.context, "Home_RW_Go_Clcik", "首页每日任务去完成按钮的点击_${task.task_id}")
                val link = task.link
                if (link != null) {
                    CommonBrowserActivity.openUrl(holder.itemView.context, link)
                }
            }
            else -> {

                // 埋点：点击每日任务去完成按钮次数
                AnalyticsHelper.eventCount(v.context, "Home_RW_Go_Clcik", "首页每日任务去完成按钮的点击_${task.task_id}")
                val link = task.link
                if (link != null) {
                    CommonBrowserActivity.openUrl(holder.itemView.context, link)
                }
            }
        }
    }

}
