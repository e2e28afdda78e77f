/*
 * Shows a plain selectable cell: the constructor inflates its layout into this FrameLayout and
 * caches the child views, and setSelect switches the selected look.
 */
package dalnevel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gewi.zcdzt.R

class DalneVelPlainView (context: Context) :FrameLayout(context)
{
    val screenWidth = context.resources.displayMetrics.widthPixels

    lateinit var mainView:View


    lateinit var tvContent:CheckedTextView

    lateinit var llContent:LinearLayout

    lateinit var ivSelect:ImageView

    lateinit var tvTag:TextView
    init {
        // Inflating with attachToRoot true places the layout inside this view before the lookups
        // below run.
        mainView = LayoutInflater.from(context).inflate(R.layout.widget_tag_cash_view3,this,true)
        tvContent = mainView.findViewById(R.id.tv_content)
        llContent = mainView.findViewById(R.id.ll_content)
        ivSelect = mainView.findViewById(R.id.iv_select)
        tvTag = mainView.findViewById(R.id.tv_tag)
    }

    /**
     * Selecting marks llContent and shows ivSelect; deselecting clears the mark and sets ivSelect
     * to GONE, so it takes no layout space.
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
