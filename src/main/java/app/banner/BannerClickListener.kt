/*
 * Logs an analytics click event for a tapped banner, then opens the banner's link in the in-app
 * browser; the type given at construction only picks the event label, since both branches open the
 * same link.
 */
package app.banner

import android.view.View
import android.view.ViewGroup
import app.coin.NormalBannerModel
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.CommonBrowserActivity

// type 0: activity page banner; any other value: coin banner
internal class BannerClickListener(
    private val container: ViewGroup,
    private val banner: NormalBannerModel,
    private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The v!! throws if onClick gets a null view, while the other branch takes its
                // context from container instead.
                AnalyticsHelper.logEvent(v!!.context, "db_page_click", "活动页banner点击")
                CommonBrowserActivity.openUrl(container.context, banner.link)
            }
            else -> {
                AnalyticsHelper.logEvent(container.context, "db_page_click", "金币banner点击")
                CommonBrowserActivity.openUrl(container.context, banner.link)
            }
        }
    }
}
