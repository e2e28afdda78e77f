/*
 * Shows one coupon cell for a three-per-row grid. The constructor inflates the layout and caches
 * its children. bind must then fill them from a CoinDrawItem and set the size, padding, enabled
 * state and click listener, while setSelect toggles the selected look. A click reaches the
 * caller's callback through TagClickListener with the bound index, item and this view.
 */
package dalnevel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tormeren.duobao.model.mine.CoinDrawItem
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R

class DalneVelCouponView(context: Context) :FrameLayout(context)
{
    /**
     * Read once here; bind divides it among three cells.
     */
    val screenWidth = context.resources.displayMetrics.widthPixels

    lateinit var mainView:View

    lateinit var textView:CheckedTextView

    lateinit var llContent:LinearLayout

    lateinit var ivSelect:ImageView

    lateinit var textSub:CheckedTextView

    lateinit var subLayout:LinearLayout

    lateinit var tvTag:TextView

    lateinit var ivCoin: ImageView
    init {
        mainView = LayoutInflater.from(context).inflate(R.layout.widget_tag_cash_view2,this,true)
        textView = mainView.findViewById(R.id.tv_content)
        llContent = mainView.findViewById(R.id.ll_content)
        ivSelect = mainView.findViewById(R.id.iv_select)

        textSub = mainView.findViewById(R.id.tv_sub)
        subLayout = mainView.findViewById(R.id.sub_layout)
        tvTag = mainView.findViewById(R.id.tv_tag)
        ivCoin = mainView.findViewById(R.id.iv_coin)


    }


    fun bind(index:Int, content: CoinDrawItem, callback: (Int, CoinDrawItem, DalneVelCouponView) -> Unit){
        val tag = content.tag
        if (tag == null){
            tvTag.visibility = View.GONE
        }else{
            // A bad color string or a non-numeric coupons_num throws; the catch only prints it, so
            // tvTag stays visible with whatever was set before the throw.
            try {
                tvTag.visibility = View.VISIBLE
                tvTag.setTextColor(Color.parseColor(tag.textColor))
                val couponNum = content.coupons_num
                if (couponNum == null){

                    tvTag.text = tag.text

                }else{
                    val num = Integer.parseInt(couponNum)
                    // For example, tag text "Cash" with coupons_num "3" shows "CashX3", while "1"
                    // shows "Cash" alone.
                    if (num > 1){
                        tvTag.text = "${tag.text}X$num"
                    }else{
                        tvTag.text = tag.text
                    }

                }

                val radius = DimensionUtils.dp(3f)
                val tagBackground = GradientDrawable()
                tagBackground.setColor(Color.parseColor(tag.bgColor))
                tagBackground.cornerRadius = radius.toFloat()
                // The pairs run top-left, top-right, bottom-right, bottom-left, so only the
                // top-right and bottom-left corners are rounded.
                tagBackground.cornerRadii = floatArrayOf(
                    0f,
                    0f,
                    9f,
                    9f,
                    0f,
                    0f,
                    9f,
                    9f
                )
                tvTag.background = tagBackground
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        subLayout.visibility = View.VISIBLE
        // If dp(26f) is 78 pixels, a 1080-pixel screen gives (1080 - 78) / 3 = 334 pixels per
        // cell.
        layoutParams = ViewGroup.LayoutParams((screenWidth - DimensionUtils.dp(26f))/3, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.text = content.amount
        textSub.text = content.requireCoin

        setPadding(DimensionUtils.dp(6f),DimensionUtils.dp(10f),0,0)

        setOnClickListener(TagClickListener(callback,index, content,this))

        // Only the exact string "1" enables the cell; null or any other value disables it, and a
        // disabled view delivers no clicks to the listener set above.
        textSub.isEnabled = content.isValid == "1"
        textView.isEnabled = content.isValid == "1"
        ivCoin.isEnabled = content.isValid == "1"
        isEnabled = content.isValid == "1"


    }


    /**
     * Shows ivSelect only while selected and mirrors the state onto llContent.
     */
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
