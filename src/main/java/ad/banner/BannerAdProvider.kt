/*
 * Adapts CLAdData items into one of two layouts chosen by style: style 0 is a banner sized to the
 * provider width at about 4.12:1, and any other style is a large image with a title. The layout id
 * is fixed once, when the object is built, from the style passed in. getLayoutId, accepts and
 * bindView read the mutable style again on each call, so changing style later changes the binding
 * branch but not the inflated layout. bindView hides the container when the item has no slotId;
 * otherwise it sizes the views and passes the item to AdImageWrapperView.setAdData with the
 * constant 3.
 */
package ad.banner

import adtemplate.AdProvider
import ad.api.AdItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.imageload.ImageLoader
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Binds CL ad data: style 0 shows a banner image, style 1 a large image with a title.
 */
class BannerAdProvider(
    private val width: Int,
    var style:Int,
) :
    AdProvider() {

    // Without an explicit width, style 1 takes 80% of the screen width, other styles the full width
    constructor(style: Int) : this(
        if (style != 1) DeviceUtils.getScreenWidth(CLAd.config.application)
        else (DeviceUtils.getScreenWidth(CLAd.config.application) * 0.8f).toInt(),
        style,
    )

    /**
     * Resolved once at construction. Styles other than 0 and 1 fall back to the banner layout.
     */
    private val layoutId = when(style){
        0-> R.layout.clad_provider_banner_info_item
        1->  R.layout.provider_dialog_big_image_ad
        else -> R.layout.clad_provider_banner_info_item
    }
    /**
     * Every branch returns the same stored layoutId, so the result depends only on the style given
     * at construction.
     */
    override fun getLayoutId(): Int {
        return when(style){
            0 -> layoutId
            1-> layoutId
            else -> layoutId
        }
    }

    /**
     * Both branches apply the same test, so only CLAdData items are accepted, whatever the style.
     */
    override fun accepts(data: AdItem): Boolean {
        return when(style){
            0 ->  data is CLAdData
            else -> data is CLAdData
        }

    }

    /**
     * In style 0, slotId is used as the banner image URI. In the other style it is the large image
     * URL loaded through ImageLoader.
     */
    override fun bindView(container: AdViewContainer, data: AdItem) {
        when(style){
            0->{
                // A null or blank slotId hides the container, and its direct parent if that parent
                // is a ViewGroup, then returns without binding anything.
                if (data.slotId.isNullOrBlank()) {
                    container.visibility = View.GONE
                    val parent = container.parent
                    if (parent is ViewGroup) {
                        parent.visibility = View.GONE
                    }
                    return
                }
                val adWrapper = container.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper)
                val layoutParams = container.layoutParams
                // For a width of 1080 px the height becomes (1080 / 4.12f).toInt() = 262 px. The
                // params are reassigned so that the container lays itself out again.
                layoutParams.width = this.width
                // 广告banner宽高比例约 4.12 : 1
                layoutParams.height = (width / 4.12f).toInt()
                container.layoutParams = layoutParams
                container.findViewById<SimpleDraweeView>(R.id.banner_image)
                    .setImageURI(data.slotId)
                // The same constant 3 is passed to setAdData by the Gdt and Pangolin banner
                // providers.
                adWrapper.setAdData(3, data)
            }
            else ->{
                if (data.slotId.isNullOrBlank()) {
                    container.visibility = View.GONE
                    val parent = container.parent
                    if (parent is ViewGroup) {
                        parent.visibility = View.GONE
                    }
                    return
                }
                val adWrapper = container.findViewById<AdImageWrapperView>(R.id.ivContent)
                val contentLayoutParams = adWrapper.layoutParams
                // Content is 32 dp narrower than the provider width. With the 80% default on a
                // 1080 px screen at density 3, that is 864 - 96 = 768 px.
                val contentWidth =
                    width - DimensionUtils.dp2px(32f)
                // The item's own aspect ratio is kept when both sizes are present and the width is
                // non-zero, e.g. 800 * 768 / 1200 = 512. Otherwise a 2:1 box is used: 768 * 320 /
                // 640 = 384. Multiplying before dividing keeps integer precision.
                val contentHeight = if (data.imageHeight != null && data.imageWidth != null && data.imageWidth != 0) {
                    data.imageHeight!! * contentWidth / data.imageWidth!!
                } else {
                    contentWidth * 320 / 640
                }
                contentLayoutParams.width = contentWidth
                contentLayoutParams.height = contentHeight
                adWrapper.layoutParams = contentLayoutParams
                adWrapper.setAdData(3, data)
                val imageIv = container.findViewById<ImageView>(R.id.image)
                // This positional ImageConfig is the same one used in the large-image branch of
                // PangolinBannerAdProvider, so edits here should be kept in step with it.
                ImageLoader.load(imageIv.context,
                    ImageConfig(
                        data.slotId,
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
                container.findViewById<TextView>(R.id.tvAtlasTitle)
                    .setText(data.name)
            }
        }

    }
}
