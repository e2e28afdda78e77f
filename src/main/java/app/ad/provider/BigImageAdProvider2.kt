/*
 * Builds the views for GDT native ads shown as one wide image with a title beneath it. There are
 * three paths: a native image view that is skipped when the ad has no usable image URL, a video
 * view that returns a MediaView paired with its layout root, and a fallback view built from
 * GDTAdData. The native and video paths make the image area the screen width less 24 dp and scale
 * its height to the picture's own aspect ratio. The fallback path keeps a fixed 2:1 ratio instead.
 */
package app.ad.provider

import app.ads2.GdtSingleAdHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeUnifiedADData
import app.imageload.ImageLoader

class BigImageAdProvider2 : GdtSingleAdHolder() {

    override fun createNativeView(
        container: AdViewContainer,
        group: ViewGroup,
        data: NativeUnifiedADData
    ): View? {
        // pattern types 1 and 4 carry a single image URL, type 3 an image list
        val imageUrl = when (data.adPatternType) {
            1 -> data.imgUrl
            4 -> data.imgUrl
            // An empty image list gives null here, so the ad is treated like an unknown pattern
            // type.
            3 -> data.imgList.getOrNull(0)
            else -> null
        }

        // With no URL to load, no view is inflated and the caller gets null.
        return if (imageUrl.isNullOrBlank()) {
            null
        } else {
            LayoutInflater.from(container.context)
                .inflate(R.layout.clad_provider_big_image_ad, group, false).apply {
                    val ivContent = findViewById<AdImageWrapperView>(R.id.ivContent)
                    ivContent.layoutParams = ivContent.layoutParams.apply {
                        // For example, on a 1080 px screen at density 3, 24 dp is 72 px, so the
                        // width is 1008 px.
                        width = DeviceUtils.getScreenWidth(context) - DimensionUtils.dpToPx(24f)
                        // The width times the height is multiplied in Int, then divided as a
                        // float. A 1280x720 picture at width 1008 gives 725760 / 1280 = 567 px.
                        height = ((data.pictureHeight * width).toFloat() / data.pictureWidth).toInt()
                    }

                    val imageView = findViewById<ImageView>(R.id.image)
                    ImageLoader.load(
                        imageView.context,
                        ImageConfig(
                            imageUrl, null, 0, imageView, false, 0, ImageConfig.CornerType.ALL, false, false, 0, 0,
                            false, true, null, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false,
                            null
                        )
                    )

                    findViewById<TextView>(R.id.tvAtlasTitle).text = data.title
                }
        }
    }

    override fun createMediaView(
        container: AdViewContainer,
        group: ViewGroup,
        data: NativeUnifiedADData
    ): Pair<MediaView, View> {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.provider_dialog_big_image_gdt_video, group, false)

        val ivContent = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val mediaView = view.findViewById<MediaView>(R.id.media_view)

        ivContent.layoutParams = ivContent.layoutParams.apply {
            // This width comes from displayMetrics rather than DeviceUtils, but the 24 dp inset
            // matches the native path.
            width =
                (view.context.resources.displayMetrics.widthPixels.toFloat() - DimensionUtils.dpToPx(24f)).toInt()
            height = ((data.pictureHeight * width).toFloat() / data.pictureWidth).toInt()
        }

        view.findViewById<TextView>(R.id.tvAtlasTitle).text = data.title

        // The MediaView comes first and the inflated root second, so the pair order matters to
        // whoever unpacks it.
        return mediaView to view
    }

    override fun createFallbackView(
        container: AdViewContainer,
        group: ViewGroup,
        data: GDTAdData
    ): View {
        return LayoutInflater.from(container.context)
            .inflate(R.layout.clad_provider_big_image_ad, group, false).apply {
                val ivContent = findViewById<AdImageWrapperView>(R.id.ivContent)
                // fixed 640x320 image ratio
                ivContent.layoutParams = ivContent.layoutParams.apply {
                    // Only the height is set here, and the width keeps the layout's value. The
                    // math is integer math: a 1008 px width gives 1008 * 320 / 640 = 504 px.
                    height = (DeviceUtils.getScreenWidth(context) - DimensionUtils.dpToPx(24f)) * 320 / 640
                }
                // Unlike the native path, the fallback hands its ad data to the image wrapper.
                ivContent.setAdData(3, data)
                val imageView = findViewById<ImageView>(R.id.image)
                ImageLoader.load(
                    imageView.context,
                    ImageConfig(
                        data.imageUrl, null, 0, imageView, false, 0, ImageConfig.CornerType.ALL, false, false, 0, 0,
                        false, true, null, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false,
                        null
                    )
                )

                findViewById<TextView>(R.id.tvAtlasTitle).text = data.title
            }
    }
}
