/*
 * Claims a task's reward on click. It logs a click event tagged with the task id, then asks the
 * adapter's shared RewardDispatcher to dispatch the reward for that task, creating the dispatcher
 * on first use.
 */
package ui.task

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.main.RewardDispatcher
import task.model.TaskInfoModel

class TaskRewardClickListener(val task: TaskInfoModel, val adapter: TaskItemAdapter, val mode: Int) : View.OnClickListener {


    override fun onClick(v: View) {
        when (mode) {

            0 -> {
                // 埋点：点击每日任务领取按钮次数
                AnalyticsHelper.eventCount(v.context, "Home_RW_Lq_Clcik", "首页每日任务领取按钮的点击_%${task.task_id}")
                if (adapter.rewardManager == null) {
                    // The view's context must be a FragmentActivity or this cast throws; the
                    // dispatcher stays on the adapter for later clicks from any row.
                    adapter.rewardManager = RewardDispatcher(v.context as FragmentActivity)
                }
                adapter.rewardManager?.dispatchReward(13, task.task_id, null)
            }
            else -> {
                // 埋点：点击每日任务领取按钮次数
                AnalyticsHelper.eventCount(v.context, "Home_RW_Lq_Clcik", "首页每日任务领取按钮的点击_%${task.task_id}")
                if (adapter.rewardManager == null) {
                    adapter.rewardManager = RewardDispatcher(v.context as FragmentActivity)
                }
                adapter.rewardManager?.dispatchReward(13, task.task_id, null)
            }
        }
    }

}
