/*
 * Binds task models to rows of a multitype list by filling the icon and HTML-formatted texts,
 * deriving a display mode from the task's status and link, and styling the action label and its
 * click handlers for that mode. Claimable rows get TaskRewardClickListener, which lazily creates
 * the shared rewardManager on this adapter. Uncompleted rows with a link get
 * TaskButtonClickListener. All other rows get no handler.
 */
package ui.task

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.multitype.ItemViewBinder
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.task.provider.TaskItemProviderViewHolder
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import task.model.TaskInfoModel

class TaskItemAdapter : ItemViewBinder<TaskInfoModel, TaskItemProviderViewHolder>() {

    /**
     * Created on the first reward click by TaskRewardClickListener from the clicked view's
     * context, then reused for every later claim from any row bound by this adapter.
     */
    var rewardManager: RewardDispatcher? =null

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TaskItemProviderViewHolder {
        return TaskItemProviderViewHolder(inflater.inflate(R.layout.item_normal_task, parent, false))
    }

    override fun bind(holder: TaskItemProviderViewHolder, model: TaskInfoModel) {
        holder.iconImage.setImageURI(model.icon)

        // Title, progress and subtitle are parsed as legacy-mode HTML; a null field leaves the
        // text view as it was.
        model.title?.run {
            holder.titleText.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        model.progress?.run {
            holder.progressText.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        model.sub_title?.run {
            holder.subtitleText.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        val link = model.link
        // For example, status "0" with a blank or null link gives 4, status "0" with a URL gives
        // 3, and "1" gives 1. Any other status, including null, gives 2.
        val mode = when {
            model.status == "0" -> {
                if (link?.isNotBlank() == true) {
                    3
                } else {
                    4
                }
            }
            model.status == "1" -> 1
            else -> 2
        }

        // Opacity is reset on every bind because holders are recycled; only mode 2 dims, so
        // without this reset a reused row that had shown a claimed task would stay faded.
        holder.submitText.alpha = 1.0f
        holder.packageImage.alpha = 1.0f

        when (mode) {
            1 -> {
                val drawable = GradientDrawable()
                drawable.setColor(Color.parseColor("#FFF2B032"))
                drawable.cornerRadius = DimensionUtils.dpToPxFloat(50f).toFloat()
                holder.submitText.setTextColor(Color.parseColor("#FF9F6023"))
                holder.submitText.setBackgroundResource(R.drawable.bg_dialog_flbutton)
                holder.submitText.text = "领取"
                // Both the label and the package image claim the reward; the last argument only
                // marks which view was used.
                holder.submitText.setOnClickListener(TaskRewardClickListener(model, this, 0))
                holder.packageImage.setOnClickListener(TaskRewardClickListener(model, this, 1))
            }
            2 -> {
                val drawable = GradientDrawable()
                drawable.setColor(Color.parseColor("#F65348"))
                drawable.cornerRadius = DimensionUtils.dpToPxFloat(50f).toFloat()
                holder.submitText.setTextColor(Color.parseColor("#ffffff"))
                holder.submitText.background = drawable
                holder.submitText.text = "已领取"
                holder.submitText.alpha = 0.3f
                holder.packageImage.alpha = 0.3f
                // Handlers are cleared so that a recycled row does not keep the click action of
                // the task it showed before.
                holder.submitText.setOnClickListener(null)
                holder.packageImage.setOnClickListener(null)
            }
            3 -> {
                val drawable = GradientDrawable()
                drawable.setStroke(DimensionUtils.dpToPx(1f), Color.parseColor("#FF9F6023"))
                drawable.setColor(Color.parseColor("#ffffff"))
                drawable.cornerRadius = DimensionUtils.dpToPxFloat(50f).toFloat()
                holder.submitText.setTextColor(Color.parseColor("#FF9F6023"))
                holder.submitText.background = drawable
                holder.submitText.text = "去完成"
                holder.submitText.setOnClickListener(TaskButtonClickListener(model, holder, 0))
                holder.packageImage.setOnClickListener(TaskButtonClickListener(model, holder, 1))
            }
            4 -> {
                val drawable = GradientDrawable()
                drawable.setColor(Color.parseColor("#BBBBBB"))
                drawable.cornerRadius = DimensionUtils.dpToPxFloat(50f).toFloat()
                holder.submitText.setTextColor(Color.parseColor("#ffffff"))
                holder.submitText.background = drawable
                holder.submitText.text = "未完成"
                holder.submitText.setOnClickListener(null)
                holder.packageImage.setOnClickListener(null)
            }
        }

    }
}
