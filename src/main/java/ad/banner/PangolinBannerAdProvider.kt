/*
 * Adapts PangolinAdData into banner views through PangolinAdViewProvider. Style 0 gives a 4.12:1
 * banner, and any other style gives a large image with a title. getWidthDp and getHeightRatio
 * report sizes converted from px to dp, and bindMainView inflates and fills the layout. Both
 * branches hide the container and its parent, and return an empty View, when the item has no
 * imageUrl. The large-image branch repeats the sizing and ImageConfig of BannerAdProvider's style
 * 1, using imageUrl and title in place of slotId and name.
 */
package ad.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.imageload.ImageLoader
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.view.provider.PangolinAdViewProvider
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView

class PangolinBannerAdProvider(
    private val width: Int,
    var style:Int
) : PangolinAdViewProvider() {

    // Without an explicit width, style 1 takes 80% of the screen width, other styles the full width
    constructor(style: Int) : this(
        if (style != 1) DeviceUtils.getScreenWidth(CLAd.config.application)
        else (DeviceUtils.getScreenWidth(CLAd.config.application) * 0.8f).toInt(),
        style
    )

    /**
     * For style 0 the value is the banner height in dp: width / 4.12f converted with
     * systemPxToDipFloat, e.g. about 262.1 px before conversion for a 1080 px width. Every other
     * style returns 0f.
     */
    override fun getHeightRatio(context: Context): Float {

        return when(style){
            0->{
                DimensionUtils.systemPxToDipFloat(((width / 4.12f)).toFloat())
            }
            else -> {
                0f}
        }

    }

    /**
     * Both branches convert the same px width, so style has no effect on this result.
     */
    override fun getWidthDp(context: Context): Float {
        return when(style){
            0->{
                DimensionUtils.systemPxToDipFloat(width.toFloat())
            }
            else -> {
                DimensionUtils.systemPxToDipFloat(width.toFloat())
            }
        }

    }

    override fun bindMainView(
        container: AdViewContainer,
        parent: ViewGroup,
        data: PangolinAdData
    ): View? {
        when(style){
            0 ->{
                // A null or blank imageUrl hides the container and its ViewGroup parent, and
                // returns a bare View instead of null.
                if (data.imageUrl.isNullOrBlank()) {
                    container.visibility = View.GONE
                    val parent = container.parent
                    if (parent is ViewGroup) {
                        parent.visibility = View.GONE
                    }
                    return View(container.context)
                }
                // In this branch the container takes the full banner size, e.g. 1080 x 262 px,
                // before the banner layout is inflated.
                val getParamsTemp = container.layoutParams
                getParamsTemp.width = this.width
                // 广告banner宽高比例约 4.12 : 1
                getParamsTemp.height = (width / 4.12f).toInt()
                container.layoutParams = getParamsTemp
                val adView = LayoutInflater.from(container.context)
                    .inflate(R.layout.clad_provider_banner_info_item, parent, false)
                val adWrapper = adView.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper)
                adView.findViewById<SimpleDraweeView>(R.id.banner_image).setImageURI(data.imageUrl)
                adWrapper.setAdData(3, data)
                return adView
            }
            else->{
                if (data.imageUrl.isNullOrBlank()) {
                    container.visibility = View.GONE
                    val parent = container.parent
                    if (parent is ViewGroup) {
                        parent.visibility = View.GONE
                    }
                    return View(container.context)
                }
                // The large-image layout is inflated unattached. The container's own layout params
                // are not changed in this branch.
                val adView = LayoutInflater.from(container.context)
                    .inflate(R.layout.provider_dialog_big_image_ad, parent, false)
                val adWrapper = adView.findViewById<AdImageWrapperView>(R.id.ivContent)
                val contentLayoutParams = adWrapper.layoutParams
                // Same arithmetic as BannerAdProvider. A 768 px content width gives a 384 px
                // height when the image size is missing or its width is 0.
                val contentWidth =
                    width - DimensionUtils.dp2px(32f)
                // With a known 1200 x 800 image and a 768 px content width, the height is 800 *
                // 768 / 1200 = 512.
                val contentHeight = if (data.imageHeight != null && data.imageWidth != null && data.imageWidth != 0) {
                    data.imageHeight!! * contentWidth / data.imageWidth!!
                } else {
                    contentWidth * 320 / 640
                }
                contentLayoutParams.width = contentWidth
                contentLayoutParams.height = contentHeight
                adWrapper.layoutParams = contentLayoutParams
                adWrapper.setAdData(3, data)
                val imageIv = adView.findViewById<ImageView>(R.id.image)
                // This positional ImageConfig is the same one used in BannerAdProvider, so edits
                // here should be made in both places.
                ImageLoader.load(imageIv.context,
                    ImageConfig(
                        data.imageUrl,
                        null,
                        0,
                        imageIv,
                        false,
                        0,
                        ImageConfig.CornerType.ALL,
                        false,
                        false,
                        0,
                        0,
                        false,
                        true,
                        null,
                        false,
                        Int.MIN_VALUE,
                        Int.MIN_VALUE,
                        null,
                        false,
                        false,
                        null,
                        false,
                        null
                    )
                )
                adView.findViewById<TextView>(R.id.tvAtlasTitle)
                    .setText(data.title)

                // The filled layout is returned. Only the style 0 branch resizes the container
                // itself.
                return adView
            }
        }

    }
}
