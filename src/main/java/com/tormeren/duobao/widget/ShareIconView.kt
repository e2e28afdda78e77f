/*
 * Shows up to five remote images in a fixed row of five drawee views, all inflated from one
 * layout. setImageUrls hides every slot and then reveals and loads one slot per URL. It starts
 * from the last slot, so a short list takes the end of the row and the leading slots stay hidden.
 */
package com.tormeren.duobao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

class ShareIconView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    /**
     * Because inflate is called with attachToRoot true, this is the view itself, and the five
     * slots are found under it.
     */
    private lateinit var mainView:View

    /**
     * The slot fields follow row order, but setImageUrls fills them in reverse, so for any list of
     * one to five URLs swFive takes the first.
     */
    private lateinit var swOne: SimpleDraweeView
    private lateinit var swTwo: SimpleDraweeView
    private lateinit var swThree: SimpleDraweeView
    private lateinit var swFour: SimpleDraweeView
    private lateinit var swFive: SimpleDraweeView

    init {
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.activity_share_icon_item, this, true)
        swOne = mainView.findViewById(R.id.sw_one)
        swTwo = mainView.findViewById(R.id.sw_two)
        swThree = mainView.findViewById(R.id.sw_three)
        swFour = mainView.findViewById(R.id.sw_four)
        swFive = mainView.findViewById(R.id.sw_five)
    }

    // Images fill the icons from swFive backwards, one icon per url
    fun setImageUrls(imgs:List<String>){
        // An empty list returns before anything is hidden, so the icons shown by the previous call
        // stay visible.
        if(imgs.isEmpty()) return
        // Any exception thrown while setting images is swallowed. A list longer than five matches
        // no branch and changes nothing. Otherwise every icon is hidden first, so a shorter list
        // after a longer one shows only the icons it fills.
        if (imgs.size <= 5) listOf(swOne, swTwo, swThree, swFour, swFive).forEach { it.visibility = View.GONE }
        imgs.runCatching {
            // Example: three URLs a, b and c put a in swFive, b in swFour and c in swThree, and
            // swOne and swTwo stay gone.
            when(size){
                1 -> {
                    swFive.visibility = View.VISIBLE
                    swFive.setImageURI(imgs[0])
                }

                2 -> {
                    swFive.visibility = View.VISIBLE
                    swFour.visibility = View.VISIBLE
                    swFive.setImageURI(imgs[0])
                    swFour.setImageURI(imgs[1])
                }

                3 -> {
                    swFive.visibility = View.VISIBLE
                    swFour.visibility = View.VISIBLE
                    swThree.visibility = View.VISIBLE
                    swFive.setImageURI(imgs[0])
                    swFour.setImageURI(imgs[1])
                    swThree.setImageURI(imgs[2])
                }

                4 -> {
                    swFive.visibility = View.VISIBLE
                    // The visibility lines here are written out of order, but they reveal the same
                    // four slots, swTwo through swFive, that receive images below.
                    swTwo.visibility = View.VISIBLE
                    swThree.visibility = View.VISIBLE
                    swFour.visibility = View.VISIBLE
                    swFive.setImageURI(imgs[0])
                    swFour.setImageURI(imgs[1])
                    swThree.setImageURI(imgs[2])
                    swTwo.setImageURI(imgs[3])
                }

                5->{
                    swOne.visibility = View.VISIBLE
                    swTwo.visibility = View.VISIBLE
                    swThree.visibility = View.VISIBLE
                    swFour.visibility = View.VISIBLE
                    swFive.visibility = View.VISIBLE
                    swFive.setImageURI(imgs[0])
                    swFour.setImageURI(imgs[1])
                    swThree.setImageURI(imgs[2])
                    swTwo.setImageURI(imgs[3])
                    swOne.setImageURI(imgs[4])
                }
            }
        }
    }

}
