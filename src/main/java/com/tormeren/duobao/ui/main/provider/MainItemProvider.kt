/*
 * Binds a PlayItemModel into one list row. It fills the reward area by reward type and turns
 * model.status, isPlay and userReward.rewardStatus into one status code. That code sets the
 * button, label and winner icon. The tag rows are rebuilt on every bind. The button starts with a
 * ClickDispatcher, and status 5 swaps it for MainItemClickListener mode 0. The whole row always
 * gets mode 1. reportClick sends an analytics event for page types 1 to 3.
 */
package com.tormeren.duobao.ui.main.provider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import clicklistener.ClickDispatcher
import app.coin.PlayItemModel
import app.multitype.ItemViewBinder
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.utils.ImageSizeUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

/**
 * pageType is read only by reportClick.
 */
class MainItemProvider(val pageType: Int) :
    ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts are unchecked, so a holder or item of another type throws ClassCastException.
        val viewHolder = holder as MainItemProviderViewHolder
        val model = item as PlayItemModel
        viewHolder.iconImage.setImageURI(model.image)
        viewHolder.titleText.text = model.title
        viewHolder.subTitleText.text = model.subTitle
        // With a null reward this block is skipped, so a recycled holder keeps the reward text,
        // color and icon of its last item. The else branch sets only the text and keeps the old
        // color and icon.
        model.reward?.let {
            when (it.type) {
                "1" -> {
                    viewHolder.rewardText.text = it.money
                    viewHolder.rewardText.setTextColor(Color.parseColor("#efaf25"))
                    viewHolder.iconView.setImageResource(R.drawable.icon_gold)
                }
                "10" -> {
                    viewHolder.rewardText.text = "${it.money}元"
                    viewHolder.rewardText.setTextColor(Color.parseColor("#F65348"))
                    viewHolder.iconView.setImageResource(R.drawable.img_red_currncy_two)
                }
                "2" -> {
                    viewHolder.rewardText.text = "${it.money}元"
                    viewHolder.rewardText.setTextColor(Color.parseColor("#F65348"))
                    viewHolder.iconView.setImageResource(R.drawable.icon_money_package)
                }
                "4" -> {
                    viewHolder.rewardText.text = it.text
                    viewHolder.rewardText.setTextColor(Color.parseColor("#EFAF25"))
                    viewHolder.iconView.setImageResource(R.drawable.icon_goods)
                }
                "5" -> {
                    viewHolder.rewardText.text = it.text
                    viewHolder.rewardText.setTextColor(Color.parseColor("#EFAF25"))
                    viewHolder.iconView.setImageResource(R.drawable.icon_normal_debris)
                }
                "6" -> {
                    viewHolder.rewardText.text = it.text
                    viewHolder.rewardText.setTextColor(Color.parseColor("#EFAF25"))
                    viewHolder.iconView.setImageResource(R.drawable.icon_epic_debris)
                }
                else -> viewHolder.rewardText.text = it.money
            }
        }

        // These defaults undo what statuses 4 to 6 set on a recycled holder: status 6 dims and
        // disables the button, and 4 to 6 show the winner icon.
        viewHolder.buttonText.isEnabled = true
        viewHolder.buttonText.alpha = 1f
        viewHolder.winnerIcon.visibility = View.GONE

        // This default listener stays for every status except 5, which replaces it below.
        viewHolder.buttonText.setOnClickListener(ClickDispatcher(this, model))
        // Worked trace: status "4", isPlay "1" and rewardStatus "1" give 5. Status "1" with isPlay
        // "2" gives -1. Any status other than "1" to "4", including null, gives 1.
        val status = when (model?.status) {
            "2", "3" -> 2
            "1" -> when (model.isPlay) {
                "1" -> 0//已参与
                "2" -> -1//已参与
                else -> 1//未参与
            }
            "4" -> when (model.isPlay) {
                "1" -> when (model.userReward?.rewardStatus) {//1是待领取 2是已领取
                    "1" -> 5 //领取按钮，外层为中奖小图标
                    "2" -> 6 //已领取按钮
                    else -> 4 //没中奖
                }
                else -> 3 //没参与
            }
            else -> 1
        }
        // -1 and 0 differ only in background. Statuses 3 and 4 use INVISIBLE, which keeps the
        // button's space in the layout. Status 2 uses GONE and shows the label in its place.
        when (status) {
            -1 -> {
                viewHolder.buttonText.visibility = View.VISIBLE
                viewHolder.buttonLabel.visibility = View.GONE
                viewHolder.buttonText.setBackgroundResource(R.drawable.shape_gray_bg)
                viewHolder.buttonText.text = "继续参与"
            }
            0 -> {
                viewHolder.buttonText.visibility = View.VISIBLE
                viewHolder.buttonLabel.visibility = View.GONE
                viewHolder.buttonText.setBackgroundResource(R.drawable.shape_gradient_blue_bg)
                viewHolder.buttonText.text = "继续参与"
            }
            1 -> {
                viewHolder.buttonText.visibility = View.VISIBLE
                viewHolder.buttonLabel.visibility = View.GONE
                viewHolder.buttonText.setBackgroundResource(R.drawable.shape_gradient_yellow_bg)
                viewHolder.buttonText.text = "立即参与"
            }
            2 -> {
                viewHolder.buttonText.visibility = View.GONE
                viewHolder.buttonLabel.visibility = View.VISIBLE
            }
            3 -> {
                viewHolder.buttonText.visibility = View.INVISIBLE
                viewHolder.buttonLabel.visibility = View.GONE
            }
            //没有中奖
            4 -> {
                viewHolder.winnerIcon.visibility = View.VISIBLE
                viewHolder.winnerIcon.setImageResource(R.drawable.img_main_no_reward)
                viewHolder.buttonText.visibility = View.INVISIBLE
                viewHolder.buttonLabel.visibility = View.GONE
            }
            //中奖，需要领取
            5 -> {
                viewHolder.winnerIcon.visibility = View.VISIBLE
                viewHolder.winnerIcon.setImageResource(R.drawable.img_main_reward)
                viewHolder.buttonText.visibility = View.VISIBLE
                viewHolder.buttonLabel.visibility = View.GONE
                viewHolder.buttonText.setBackgroundResource(R.drawable.shape_gradient_yellow_bg)
                viewHolder.buttonText.text = "领取奖励"
                viewHolder.buttonText.setOnClickListener(MainItemClickListener(this, model, viewHolder, 0))
            }
            //已领取
            6 -> {
                viewHolder.winnerIcon.visibility = View.VISIBLE
                viewHolder.winnerIcon.setImageResource(R.drawable.img_main_reward)
                viewHolder.buttonText.visibility = View.VISIBLE
                viewHolder.buttonLabel.visibility = View.GONE
                viewHolder.buttonText.setBackgroundResource(R.drawable.shape_gradient_yellow_bg)
                viewHolder.buttonText.text = "已领取"
                viewHolder.buttonText.alpha = 0.3f
                viewHolder.buttonText.isEnabled = false
            }
        }
        viewHolder.periodText.text = model.period
        if (model.showRedPoint) {
            // The red dot is set only when showRedPoint is true; the else branch clears it so a
            // recycled row does not keep it.
            viewHolder.periodText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle_bg, 0, 0, 0);
        } else {
            viewHolder.periodText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        viewHolder.progressBar.progress = model.currentProgress
        // Both tag layouts get new views on each bind, so clearing them first keeps tags from
        // piling up across recycled binds.
        viewHolder.textTagLayout.removeAllViews()
        viewHolder.imageTagLayout.removeAllViews()

        model.gameIcon?.forEach {
            val textView = TextView(viewHolder.itemView.context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(DimensionUtils.dp(5f), 0, 0, 0)
            textView.setPadding(
                DimensionUtils.dp(5f),
                DimensionUtils.dp(2f), DimensionUtils.dp(5f),
                DimensionUtils.dp(2f)
            )
            textView.layoutParams = layoutParams
            textView.text = it.text
            textView.textSize = 10f
            // Color.parseColor throws on a bad color string. Text color is parsed first, so a bad
            // textcolor also skips the border. A bad borderColor keeps the text color but sets no
            // border. Either way the tag is still added.
            try {
                textView.setTextColor(Color.parseColor(it.textcolor))
                val radius = DimensionUtils.dp(3f)
                val drawable = GradientDrawable()
                drawable.setStroke(DimensionUtils.dp(1f), Color.parseColor(it.borderColor))
                drawable.cornerRadius = radius.toFloat()
                textView.background = drawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
            viewHolder.textTagLayout.addView(textView)
        }
        model.tags?.forEach {
            val imageView = SimpleDraweeView(viewHolder.itemView.context)
            val layoutParams: LinearLayout.LayoutParams
            // When the image size is known, the tag is drawn at a fixed height and its width keeps
            // the aspect ratio. For a 100x50 image and a 72 px height, the width is 100*72/50 =
            // 144 px, using integer division. A zero width or height falls back to a fixed
            // 23.88x17.26 dp box.
            val size = ImageSizeUtils.parseSize(it.img)
            if (size.height != 0 && size.width != 0) {
                val width = (size.width * DimensionUtils.dp(23.88f)) / size.height
                layoutParams =
                    LinearLayout.LayoutParams(width, DimensionUtils.dp(23.88f))
            } else {
                layoutParams = LinearLayout.LayoutParams(
                    DimensionUtils.dp(23.88f),
                    DimensionUtils.dp(17.26f)
                )
            }
            layoutParams.rightMargin = DimensionUtils.dp(5f)
            imageView.layoutParams = layoutParams
            imageView.setImageURI(it.img)
            viewHolder.imageTagLayout.addView(imageView)
        }
        // A click on the row goes to MainItemClickListener mode 1, apart from button clicks.
        viewHolder.itemView.setOnClickListener(MainItemClickListener(this, model, viewHolder, 1))
    }
    /**
     * Only page types 1, 2 and 3 send an event; other pages record nothing. activityName is placed
     * in the event name, and a null value becomes the text "null".
     */
    fun reportClick(context: Context, activityName: String?) {
        when (pageType) {
            1, 2, 3 -> {
                AnalyticsHelper.eventCount(context, "Cards_Activity_Clcik_$activityName", "卡牌过的页点击参与按钮的点击")
            }
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_main_item, parent, false)
        return MainItemProviderViewHolder(view)
    }

}
