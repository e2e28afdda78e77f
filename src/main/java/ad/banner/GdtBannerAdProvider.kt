/*
 * Builds banner views for GDT native ads by overriding three view factories of GdtSingleAdHolder.
 * createNativeView and createFallbackView size the container to the provider width at about
 * 4.12:1. createMediaView sizes only an inner content box and returns the MediaView paired with
 * its inflated layout. The width defaults to the full screen width of the configured application.
 */
package ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads2.GdtSingleAdHolder
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.clutils.utils.DeviceUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeUnifiedADData

class GdtBannerAdProvider(
    private val width: Int = DeviceUtils.getScreenWidth(CLAd.config.application)
) : GdtSingleAdHolder() {
    override fun createNativeView(
        container: AdViewContainer,
        parent: ViewGroup,
        data: NativeUnifiedADData
    ): View? {
        // The container is resized before the image check, so it keeps the banner size even when
        // null is returned below.
        val getParamsTemp = container.layoutParams
        getParamsTemp.width = width
        // 广告banner宽高比例约 4.12 : 1
        getParamsTemp.height = (width / 4.12f).toInt()
        container.layoutParams = getParamsTemp
        // Pick the image URL according to the ad pattern type
        val imageUrl = when (data.adPatternType) {
            // Patterns 1 and 4 read imgUrl. Pattern 3 takes the first entry of imgList, or null
            // when the list is empty. Any other pattern yields null.
            1 -> data.imgUrl
            4 -> data.imgUrl
            3 -> data.imgList.getOrNull(0)
            else -> null
        }
        // With no usable image URL, no view is inflated and null is returned.
        if (imageUrl.isNullOrBlank()) {
            return null
        }
        // The view is inflated with attachToRoot set to false, so parent only supplies layout
        // params. Title, desc and the chosen image URL fill the left-image, right-text layout.
        return LayoutInflater.from(parent.context).inflate(
            R.layout.clad_provider_banner_left_image_right_text,
            parent,
            false
        ).also {
            it.findViewById<TextView>(R.id.clad_gdt_ad_title).text = data.title
            it.findViewById<TextView>(R.id.clad_gdt_ad_content).text = data.desc
            it.findViewById<SimpleDraweeView>(R.id.clad_gdt_ad_image).run {
                setImageURI(
                    imageUrl
                )
            }
        }
    }

    override fun createFallbackView(
        container: AdViewContainer,
        parent: ViewGroup,
        data: GDTAdData
    ): View {
        // This check reads the holder's adData property rather than the data argument. When its
        // slotId is null or blank, the container and its ViewGroup parent are hidden and an empty
        // View is returned, which satisfies the non-null return type.
        if (adData?.slotId.isNullOrBlank()) {
            container.visibility = View.GONE
            val parent = container.parent
            if (parent is ViewGroup) {
                parent.visibility = View.GONE
            }
            return View(container.context)
        }
        val adView = LayoutInflater.from(container.context)
            .inflate(R.layout.clad_provider_banner_info_item, parent, false)
        val getParamsTemp = container.layoutParams
        getParamsTemp.width = this.width
        // 广告banner宽高比例约 4.12 : 1
        getParamsTemp.height = (width / 4.12f).toInt()
        container.layoutParams = getParamsTemp
        val adWrapper = adView.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper)
        // The banner image comes from the imageUrl of the data argument.
        adView.findViewById<SimpleDraweeView>(R.id.banner_image).setImageURI(data.imageUrl)
        adWrapper.setAdData(3, data)
        return adView
    }

    override fun createMediaView(
        container: AdViewContainer,
        parent: ViewGroup,
        data: NativeUnifiedADData
    ): Pair<MediaView, View> {
        val context = container.context

        val adView = LayoutInflater.from(context)
            .inflate(R.layout.clad_mixed_banner_gdt_video, parent, false)
        val ivContent = adView.findViewById<AdImageWrapperView>(R.id.ivContent)
        val mediaView = adView.findViewById<MediaView>(R.id.media_view)
        val contentLayoutParams = ivContent.layoutParams
        // The content box width equals the banner height for this width, e.g. 262 px at 1080 px.
        // Its height follows the picture's aspect ratio: a 1280x720 picture gives (720 * 262) /
        // 1280 = 147 px.
        val contentWidth = (width / 4.12f).toInt()
        val contentHeight = ((data.pictureHeight * contentWidth).toFloat() / data.pictureWidth).toInt()
        contentLayoutParams.width = contentWidth
        contentLayoutParams.height = contentHeight
        ivContent.layoutParams = contentLayoutParams
        // The Pair returns the MediaView first and the whole inflated layout second.
        adView.findViewById<TextView>(R.id.tvAtlasTitle).text = data.title
        adView.findViewById<TextView>(R.id.tvAtlasTitle).text = data.title
        return Pair(mediaView, adView)
    }
}
