/*
 * Shows mobile and Wi-Fi traffic in two side-by-side panels. bind records the holder and starts
 * requestPermissionThenLoad, which gets stats from ActivityRewardUtils.loadHeadData and passes
 * them to updateTrafficView. updateTrafficView sizes the shadows and then branches on stats.type:
 * -1 shows values with taps disabled, 0 shows them and reports taps, and any other type runs a
 * check animation before TrafficSelectListener fills the panels. The style methods and
 * updateTrafficView all need holder to be set first.
 */
package com.tormeren.duobao.ui.main.provider

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.model.NetworkTrafficStats
import app.multitype.ItemViewBinder
import com.tormeren.duobao.utils.ActivityRewardUtils
import com.tormeren.duobao.widget.dialog.PermissionDialogFragment
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R

/**
 * Keeps a single holder, which createViewHolder and bind overwrite each time. Styling and
 * updateTrafficView always act on the most recently created or bound holder.
 */
open class MainMobileTrafficProvider(val fragmentManager: FragmentManager?) :
    ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Is 1 after useFirstStyle and 2 after useSecondStyle; the default value does not restyle any
     * view by itself.
     */
    var layoutStyle: Int = 1

    /**
     * Gets 0 for a tap on the mobile panel, 1 for the Wi-Fi panel and 2 for the tip; these taps
     * are wired only when stats.type is 0.
     */
    var onSelectedListener: ((Int) -> Unit)? = null

    var selectedPosition: Int = -1

    /**
     * Reading this before createViewHolder or bind has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var holder: MainMobileTrafficViewHolder

    /**
     * Makes the permission request and load run only on the first bind of a holder. Later
     * rebinds of that holder reuse whatever the views already show.
     */
    var initialized: Boolean = false

    /**
     * Holder instance the last load was started for; bind compares it by identity.
     */
    private var loadedHolder: RecyclerView.ViewHolder? = null

    /**
     * Gives the mobile panel the gradient and white text, and the Wi-Fi panel a white background,
     * dark text and a yellow progress bar.
     */
    fun useFirstStyle() {
        layoutStyle = 1
        holder.leftTrafficLayout.setBackgroundResource(R.drawable.shape_gradient_ff8_f23)
        holder.trafficMobileView.setTextColor(Color.WHITE)
        holder.progressLeft.setProgressColor(Color.WHITE)
        holder.leftPercentView.setTextColor(Color.WHITE)
        holder.leftIntroView.setTextColor(Color.WHITE)
        holder.leftUseView.setTextColor(Color.WHITE)
        holder.leftMbView.setTextColor(Color.WHITE)

        holder.rightTrafficLayout.setBackgroundColor(Color.WHITE)
        holder.trafficWifiView.setTextColor(Color.parseColor("#333333"))
        holder.progressRight.setProgressColor(Color.parseColor("#FECB5D"))
        holder.rightPercentView.setTextColor(Color.parseColor("#333333"))
        holder.rightIntroView.setTextColor(Color.parseColor("#333333"))
        holder.rightUseView.setTextColor(Color.parseColor("#333333"))
        holder.rightMbView.setTextColor(Color.parseColor("#333333"))
    }

    /**
     * Mirror of useFirstStyle: the gradient moves to the Wi-Fi panel and the mobile panel gets the
     * plain white look.
     */
    fun useSecondStyle() {

        layoutStyle = 2

        holder.rightTrafficLayout.setBackgroundResource(R.drawable.shape_gradient_ff8_f23)
        holder.trafficWifiView.setTextColor(Color.WHITE)
        holder.progressRight.setProgressColor(Color.WHITE)
        holder.rightPercentView.setTextColor(Color.WHITE)
        holder.rightUseView.setTextColor(Color.WHITE)
        holder.rightIntroView.setTextColor(Color.WHITE)
        holder.rightMbView.setTextColor(Color.WHITE)


        holder.leftTrafficLayout.setBackgroundColor(Color.WHITE)
        holder.trafficMobileView.setTextColor(Color.parseColor("#333333"))
        holder.progressLeft.setProgressColor(Color.parseColor("#FECB5D"))
        holder.leftPercentView.setTextColor(Color.parseColor("#333333"))
        holder.leftUseView.setTextColor(Color.parseColor("#333333"))
        holder.leftIntroView.setTextColor(Color.parseColor("#333333"))
        holder.leftMbView.setTextColor(Color.parseColor("#333333"))

    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as MainMobileTrafficViewHolder
        // Any item other than PlaceholderItem throws ClassCastException; the item's content is not
        // read.
        val model = item as PlaceholderItem
        this.holder = vh

        // Example: binding holder A twice loads once; binding B loads again, and rebinding A after
        // that loads once more because loadedHolder now refers to B.
        if (!initialized || loadedHolder !== vh) {
            loadedHolder = vh
            initialized = true
            requestPermissionThenLoad()
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_main_mobile_traffice, parent, false)
        // Also stored here so holder is set even before the first bind.
        holder = MainMobileTrafficViewHolder(itemView)
        return holder
    }

    fun requestPermissionThenLoad() {
        // The cast throws ClassCastException unless the item view's context is an Activity.
        ActivityRewardUtils.loadHeadData(holder.itemView.context as Activity) {
            updateTrafficView(this, it)
        }
    }

    fun showPermissionDialog() {
        PermissionDialogFragment().showDialog(fragmentManager)
    }

    companion object {
        /**
         * Writes through provider.holder, so it updates whichever holder was stored last when the
         * callback runs, not necessarily the one that started the load.
         */
        fun updateTrafficView(provider: MainMobileTrafficProvider, stats: NetworkTrafficStats) {
            // These resets give every branch the same starting state.
            provider.holder.leftTrafficLayout.isClickable = true
            provider.holder.rightTrafficLayout.isClickable = true
            provider.holder.checkView.visibility = View.GONE

            // each shadow takes half of the screen width minus the 62dp margins
            val width =
                (provider.holder.itemView.context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(
                    62f
                )) / 2
            // Each shadow is made square. With a 1080px screen and 62dp equal to 186px, the width
            // is (1080 - 186) / 2 = 447px, and integer division drops any odd pixel.
            provider.holder.leftShadow.layoutParams.width = width
            provider.holder.leftShadow.layoutParams.height = width

            provider.holder.rightShadow.layoutParams.width = width
            provider.holder.rightShadow.layoutParams.height = width
            // Overrides the reset above, so both panels stay unclickable and the tip is hidden.
            if (stats.type == -1) {
                provider.holder.logoIntroView.visibility = View.VISIBLE
                provider.holder.tipView.visibility = View.GONE
                provider.holder.leftTrafficLayout.isClickable = false
                provider.holder.rightTrafficLayout.isClickable = false
                // formatStr holds the number and formatUnit its unit. A percent of 45 becomes the
                // text 45% and also the progress value 45.
                provider.holder.trafficMobileView.text = stats.lowMobile.value.formatStr
                provider.holder.leftMbView.text = stats.lowMobile.value.formatUnit
                provider.holder.trafficWifiView.text = stats.lowWifi.value.formatStr
                provider.holder.rightMbView.text = stats.lowWifi.value.formatUnit
                provider.holder.leftPercentView.text = "${stats.lowMobile.percent}%"
                provider.holder.rightPercentView.text = "${stats.lowWifi.percent}%"
                provider.holder.progressLeft.progress = stats.lowMobile.percent
                provider.holder.progressRight.progress = stats.lowWifi.percent
            } else if (stats.type == 0) {
                provider.holder.tipView.visibility = View.VISIBLE
                provider.holder.logoIntroView.visibility = View.VISIBLE
                // The lambdas read onSelectedListener at tap time, so a listener assigned after
                // this update is still used.
                provider.holder.leftTrafficLayout.setOnClickListener {
                    provider.onSelectedListener?.invoke(0)
                }
                provider.holder.rightTrafficLayout.setOnClickListener {
                    provider.onSelectedListener?.invoke(1)
                }
                provider.holder.tipView.setOnClickListener {
                    provider.onSelectedListener?.invoke(2)
                }
                provider.holder.trafficMobileView.text = stats.lowMobile.value.formatStr
                provider.holder.leftMbView.text = stats.lowMobile.value.formatUnit
                provider.holder.trafficWifiView.text = stats.lowWifi.value.formatStr
                provider.holder.rightMbView.text = stats.lowWifi.value.formatUnit
                provider.holder.leftPercentView.text = "${stats.lowMobile.percent}%"
                provider.holder.rightPercentView.text = "${stats.lowWifi.percent}%"
                provider.holder.progressLeft.progress = stats.lowMobile.percent
                provider.holder.progressRight.progress = stats.lowWifi.percent
            } else {
                // The traffic texts and progress values are written by TrafficSelectListener once
                // the check sweep ends.
                provider.holder.checkView.visibility = View.VISIBLE
                // When the check callback fires, typeView.selectType gets a TrafficSelectListener
                // that holds this provider and the stats.
                provider.holder.checkView.startCheck(object : CheckableImageView.SetDataToViewCallback{
                    override fun setDataToHolderView() {
                        provider.holder.typeView.selectType(TrafficSelectListener(provider, stats))
                    }
                })
            }
        }
    }


}
