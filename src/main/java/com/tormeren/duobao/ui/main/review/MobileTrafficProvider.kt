/*
 * Shows mobile and Wi-Fi traffic side by side in one list item. The first bind of a holder loads
 * stats through ActivityRewardUtils.loadHeadData, whose callback feeds applyTrafficData. That
 * method sizes the two cards, then either fills them directly or hands the stats to the check view
 * with a TrafficCheckDoneCallback. applyFirstStyle and applySecondStyle highlight the left or
 * right card and record the choice in selectedStyle. FragmentClickListener instances get this
 * provider, so they can reach its helpers and holder.
 */
package com.tormeren.duobao.ui.main.review

import app.multitype.ItemViewBinder
import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.utils.ActivityRewardUtils
import com.tormeren.duobao.widget.dialog.PermissionDialogFragment
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import app.model.NetworkTrafficStats

/**
 * Binds one traffic card. Every helper works on the single `holder` field, which is the most
 * recently created or bound view holder.
 */
open class MobileTrafficProvider(val fragmentManager: FragmentManager) :
    ItemViewBinder<Placeholder, MainMobileTrafficViewHolder>() {

    var clickListener: ((Int) -> Unit)? = null
    lateinit var holder: MainMobileTrafficViewHolder
    /** False until createViewHolder has run; reading [holder] before that throws. */
    val hasHolder: Boolean get() = this::holder.isInitialized
    /**
     * currentType starts at -1 and becomes 1 on the first setup, the value then handed to
     * typeView.
     */
    var currentType = -1
    /**
     * selectedStyle is 1 after applyFirstStyle and 2 after applySecondStyle, so it tells which
     * card is highlighted.
     */
    var selectedStyle: Int = 1
    /**
     * The setup below runs once per view holder, so later binds of that holder, including binds
     * with a different item, change nothing on screen.
     */
    override fun bind(holder2: MainMobileTrafficViewHolder, item: Placeholder) {
        holder = holder2
        // Only set up on the first bind of a holder
        if (!setFirstPagePermission2 || setUpHolder !== holder2) {
            // Setup runs when nothing has been set up yet or when a different holder instance
            // (compared by identity) arrives. Remembering the holder here keeps repeat binds of it
            // from redoing the work.
            setUpHolder = holder2
            // The flag is set before the work below, so the setup never runs a second time on this
            // holder.
            setFirstPagePermission2 = true
            requestPermissions()
            currentType = 1
            holder.typeView.setCurrentType(currentType)
            // The left card is the highlighted one by default.
            applyFirstStyle()
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MainMobileTrafficViewHolder {
        val view = inflater.inflate(R.layout.item_main_mobile_traffice_view, parent, false)
        // Assigning holder here lets the helpers run even before the first bind.
        holder = MainMobileTrafficViewHolder(view)
        return holder
    }

    /**
     * Set to true by the first setup and never reset in this class.
     */
    var setFirstPagePermission2: Boolean = false

    /**
     * The holder that setup last ran for; bind compares it by identity.
     */
    private var setUpHolder: MainMobileTrafficViewHolder? = null


    /**
     * The highlighted card gets the gradient background with white text and progress. The other
     * card gets a white background, dark text and a yellow progress bar.
     */
    fun applyFirstStyle() {
        selectedStyle = 1
        holder.leftTraffic.setBackgroundResource(R.drawable.shape_gradient_ff8_f23)
        holder.mobileTraffic.setTextColor(Color.WHITE)
        holder.leftProgress.setProgressColor(Color.WHITE)
        holder.leftPercent.setTextColor(Color.WHITE)
        holder.leftIntro.setTextColor(Color.WHITE)
        holder.leftUse.setTextColor(Color.WHITE)
        holder.leftMb.setTextColor(Color.WHITE)

        holder.rightTraffic.setBackgroundColor(Color.WHITE)
        holder.wifiTraffic.setTextColor(Color.parseColor("#333333"))
        holder.rightProgress.setProgressColor(Color.parseColor("#FECB5D"))
        holder.rightPercent.setTextColor(Color.parseColor("#333333"))
        holder.rightIntro.setTextColor(Color.parseColor("#333333"))
        holder.rightUse.setTextColor(Color.parseColor("#333333"))
        holder.rightMb.setTextColor(Color.parseColor("#333333"))
    }

    /**
     * Mirror of applyFirstStyle with the right card highlighted. Both methods set every colored
     * view on both cards, so switching in either direction leaves no stale color.
     */
    fun applySecondStyle() {
        selectedStyle = 2
        holder.rightTraffic.setBackgroundResource(R.drawable.shape_gradient_ff8_f23)
        holder.wifiTraffic.setTextColor(Color.WHITE)
        holder.rightProgress.setProgressColor(Color.WHITE)
        holder.rightPercent.setTextColor(Color.WHITE)
        holder.rightUse.setTextColor(Color.WHITE)
        holder.rightIntro.setTextColor(Color.WHITE)
        holder.rightMb.setTextColor(Color.WHITE)

        holder.leftTraffic.setBackgroundColor(Color.WHITE)
        holder.mobileTraffic.setTextColor(Color.parseColor("#333333"))
        holder.leftProgress.setProgressColor(Color.parseColor("#FECB5D"))
        holder.leftPercent.setTextColor(Color.parseColor("#333333"))
        holder.leftUse.setTextColor(Color.parseColor("#333333"))
        holder.leftIntro.setTextColor(Color.parseColor("#333333"))
        holder.leftMb.setTextColor(Color.parseColor("#333333"))
    }

    fun requestPermissions() {
        // The item view's context is cast to Activity, so the list must be inflated with an
        // Activity context or this throws. Loaded stats go straight to applyTrafficData.
        val activity = holder.itemView.context as Activity
        ActivityRewardUtils.loadHeadData(activity) {
            applyTrafficData(it)
        }
    }

    fun showPermissionDialog() {
        // Uses the fragment manager given to the constructor.
        PermissionDialogFragment().showDialog(fragmentManager)
    }



    fun applyTrafficData(stats: NetworkTrafficStats) {
        // Both cards start clickable with the check view hidden; the type -1 branch turns clicks
        // back off.
        holder.leftTraffic.isClickable = true
        holder.rightTraffic.isClickable = true
        holder.checkView.visibility = View.GONE
        // Each card shadow is a square of half the screen width minus 62 dp. On a 1080 px screen
        // at 3x density, 1080 - 186 = 894, giving 447 px per side; the integer division drops any
        // odd pixel.
        val widthPixels = holder.itemView.context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(62f)
        val dataParamWidth = widthPixels / 2
        holder.leftShadow.layoutParams.width = dataParamWidth
        holder.leftShadow.layoutParams.height = dataParamWidth
        holder.rightShadow.layoutParams.width = dataParamWidth
        holder.rightShadow.layoutParams.height = dataParamWidth
        // Type -1 shows the values and the intro but hides the tip and leaves both cards
        // unclickable.
        if (stats.type == -1) {
            holder.tvLogoIntro.visibility = View.VISIBLE
            holder.tip.visibility = View.GONE
            holder.leftTraffic.isClickable = false
            holder.rightTraffic.isClickable = false
            holder.mobileTraffic.text = stats.lowMobile.value.formatStr
            holder.leftMb.text = stats.lowMobile.value.formatUnit
            holder.wifiTraffic.text = stats.lowWifi.value.formatStr
            holder.rightMb.text = stats.lowWifi.value.formatUnit
            holder.leftPercent.text = stats.lowMobile.percent.toString() + "%"
            holder.rightPercent.text = stats.lowWifi.percent.toString() + "%"
            holder.leftProgress.progress = stats.lowMobile.percent
            holder.rightProgress.progress = stats.lowWifi.percent
        } else if (stats.type == 0) {
            holder.tip.visibility = View.VISIBLE
            holder.tvLogoIntro.visibility = View.VISIBLE
            holder.leftTraffic.setOnClickListener(
                FragmentClickListener(
                    this,
                    0
                )
            )
            holder.rightTraffic.setOnClickListener(
                FragmentClickListener(
                    this,
                    1
                )
            )
            holder.tip.setOnClickListener(
                FragmentClickListener(
                    this,
                    2
                )
            )
            holder.mobileTraffic.text = stats.lowMobile.value.formatStr
            holder.leftMb.text = stats.lowMobile.value.formatUnit
            holder.wifiTraffic.text = stats.lowWifi.value.formatStr
            holder.rightMb.text = stats.lowWifi.value.formatUnit
            holder.leftPercent.text = stats.lowMobile.percent.toString() + "%"
            holder.rightPercent.text = stats.lowWifi.percent.toString() + "%"
            holder.leftProgress.progress = stats.lowMobile.percent
            holder.rightProgress.progress = stats.lowWifi.percent
        } else {
            // Any other type fills no values here. It shows the check view and starts its check
            // with a callback holding this provider and the stats.
            holder.checkView.visibility = View.VISIBLE
            holder.checkView.startCheck(TrafficCheckDoneCallback(this, stats))
        }
    }
}
