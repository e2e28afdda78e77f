/*
 * Fills one app row of a traffic list from a TrafficAppInfo: the icon, the name, the traffic
 * amount with its unit, and a progress value, all in a view inflated from item_app_traffic_detail.
 */
package app.ui.traffic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.TrafficAppInfo
import com.tormeren.duobao.ui.tool.provider.AppMobileTrafficProviderViewHolder
import com.gewi.zcdzt.R
import app.multitype.ItemViewBinder

class TrafficDetailDelegate : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned holder's view itself.
        val v = inflater.inflate(R.layout.item_app_traffic_detail, parent, false)
        return AppMobileTrafficProviderViewHolder(v)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as AppMobileTrafficProviderViewHolder
        val appInfo = item as TrafficAppInfo
        // When icon is null the image view is cleared.
        if (appInfo.icon != null) {
            vh.appIcon.setImageBitmap(appInfo.icon)
        } else {
            vh.appIcon.setImageDrawable(null)
        }
        vh.appNameText.text = appInfo.name
        // The amount and unit are joined with no separator, so "12.5" and "MB" show as "12.5MB".
        vh.trafficText.text = appInfo.traffic.formatStr + appInfo.traffic.formatUnit
        // The percent is passed to the progress bar as a string.
        vh.progressBar.setProgress(appInfo.percent.toString())
    }

}
