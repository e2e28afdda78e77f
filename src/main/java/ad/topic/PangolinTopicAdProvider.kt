/*
 * Presents ads from the Pangolin provider in the topic feed. getWidthDp gives the width the SDK
 * view is built at, and wrapPangolinView frames an already rendered view with a fixed source
 * label. bindMainView lays out the data-only form with an image, a label, a title and action text.
 */
package ad.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.imageload.ImageLoader
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.view.provider.PangolinAdViewProvider
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils

class PangolinTopicAdProvider : PangolinAdViewProvider() {

    override fun getWidthDp(context: Context): Float {
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = DimensionUtils.systemPxToDipFloat(displayMetrics.widthPixels.toFloat())
        // Screen width in dp less 32dp of side space. For example, a 360dp-wide screen gives 328.
        return screenWidth - 32
    }

    override fun wrapPangolinView(view: View): View {
        // The layout is inflated without a parent, so the root's own layout_ attributes are
        // dropped and whoever adds the result must supply its layout params.
        val childView = LayoutInflater
            .from(view.context)
            .inflate(R.layout.clad_provider_topic_pangolin_ad, null)

        childView.findViewById<ImageView>(R.id.clcom_ad_uimg).setImageResource(R.drawable.clad_pango)
        childView.findViewById<TextView>(R.id.clcom_ad_name).text = "穿山甲巨量引擎"
        // The passed view must not already have a parent, or addView throws IllegalStateException.
        childView.findViewById<FrameLayout>(R.id.fl_content).addView(view)

        return childView
    }

    override fun bindMainView(adView: AdViewContainer, rootView: ViewGroup, data: PangolinAdData): View {
        val childView = LayoutInflater.from(adView.context)
            .inflate(R.layout.clad_provider_topic_main_ad, rootView, false)
        //标签
        val headImg = childView.findViewById<ImageView>(R.id.clcom_ad_uimg)
        ImageLoader
            .load(headImg.context, ImageConfig(data.sourceIcon, null, 0, headImg, cornerType = ImageConfig.CornerType.ALL))

        val gdtName = childView.findViewById<TextView>(R.id.clcom_ad_name)
        gdtName.text = data.sourceName
        childView.findViewById<TextView>(R.id.clcom_ad_title).text = data.adTitle

        //广告图片
        val wrapperView = childView.findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view)
        val layoutParams = wrapperView.layoutParams
        // Width is the screen width less 32dp, and height follows the image's aspect ratio. When
        // either size is missing or the width is 0, height falls back to 16:9, so 984px wide gives
        // 553px.
        val screenWidth = DeviceUtils.getScreenWidth(childView.context) - DimensionUtils.dip2px(32f)
        val imageHeight = if (data.imgHeight == null || data.imgWidth == null || data.imgWidth == 0) {
            screenWidth * 9 / 16
        } else {
            screenWidth * data.imgHeight!! / data.imgWidth!!
        }
        layoutParams.width = screenWidth
        layoutParams.height = imageHeight
        wrapperView.layoutParams = layoutParams
        wrapperView.setAdData(3, data)

        val imageView = childView.findViewById<ImageView>(R.id.clcom_ad_img)
        ImageLoader.load(
            imageView.context,
            ImageConfig(
                data.imageUrl,
                null,
                0,
                imageView,
                cornerType = ImageConfig.CornerType.ALL,
                crossFading = true
            )
        )

        childView.findViewById<TextView>(R.id.clcom_ad_action).text = data.actionText
        return childView
    }
}
