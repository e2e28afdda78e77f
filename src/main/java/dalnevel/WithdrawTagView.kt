/*
 * Shows a daily-withdraw option cell that starts hidden and fills itself from a network request
 * started in its constructor. WithdrawEverydayCallback stores the result in data, styles tvTag and
 * tvTitle, decides visibility and then calls dataListener. Clicks go to a ClickRouter built with
 * this view.
 */
package dalnevel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.MainApi
import service.ServiceLocator
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.ui.ClickRouter
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R

/**
 * 每日提现选项的 view
 */
class WithdrawTagView(context:Context):FrameLayout(context)
{
    var selectListener: ((WithdrawEverydayModel, WithdrawTagView) -> Unit)? = null

    lateinit var mainView:View

    lateinit var llContent:LinearLayout

    lateinit var ivSelect:ImageView

    lateinit var tvTag:TextView

    lateinit var tvTitle:TextView

    /**
     * Invoked once for each response that carries data; assign it before that response arrives, or
     * the call is missed.
     */
    var dataListener: ((WithdrawEverydayModel) -> Unit)? = null

    /**
     * Null until a response with data arrives; it is set even when the status hides the view.
     */
    var data:WithdrawEverydayModel? = null

    var screenWidth:Int = 0
    init {
        // Hidden so that nothing shows until the callback picks a status.
        visibility = GONE
        screenWidth = context.resources.displayMetrics.widthPixels
        mainView = LayoutInflater.from(context).inflate(R.layout.widget_tag_cash_view,this,true)
        llContent = mainView.findViewById(R.id.ll_content)
        ivSelect = mainView.findViewById(R.id.iv_select)

        val subLayout = mainView.findViewById<LinearLayout>(R.id.sub_layout)
        tvTag = mainView.findViewById(R.id.tv_tag)
        val ivCoin = mainView.findViewById<ImageView>(R.id.iv_redpackect)
        tvTitle = mainView.findViewById(R.id.tv_tile)
        setSelect(false)
        // Each construction enqueues a new request; the callback holds this view and checks its
        // context before updating it.
        ServiceLocator.get(MainApi::class.java).getDailyWithdrawInfo().enqueue(WithdrawEverydayCallback(this))
        // Uses the same width rule as DalneVelCouponView so the cells line up three per row.
        layoutParams = ViewGroup.LayoutParams((screenWidth - DimensionUtils.dp(26f))/3, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(DimensionUtils.dp(6f),DimensionUtils.dp(10f),0,0)

        setOnClickListener(ClickRouter(this))
    }




    fun setSelect(isSelected:Boolean){
        if (isSelected){
            llContent.isSelected = true
            ivSelect.visibility = View.VISIBLE

        }else {
            llContent.isSelected = false
            ivSelect.visibility = View.GONE
        }
    }


}
