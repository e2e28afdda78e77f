/*
 * Builds the views for a big-image ad on top of GdtSingleAdHolder. There is one view for a native
 * picture ad, one for a native video ad, and one for fallback GDTAdData. Each method inflates its
 * layout into viewGroup without attaching it. Each scales the picture area to a width derived from
 * the constructor's width and sets the title text. createNativeView returns null when it finds no
 * usable image URL, while createFallbackView always returns a view.
 */
package app.ad.provider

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
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * 大图广告
 *
 */
class BigImageAdProvider(
    private val width: Int = (DeviceUtils.getScreenWidth(CLAd.config.application) * 0.8f).toInt()
) : GdtSingleAdHolder() {

    // 按原图的比例调整view的大小并显示
    override fun createNativeView(
        container: AdViewContainer,
        viewGroup: ViewGroup,
        item: NativeUnifiedADData
    ): View? {
        // 按广告样式取图片地址
        val url = when (item.adPatternType) {
            // Patterns 1 and 4 use imgUrl, and pattern 3 uses the first entry of imgList (null if
            // the list is empty). Any other pattern, or a null URL, returns null at once.
            1 -> {
                item.imgUrl
            }
            3 -> {
                item.imgList.getOrNull(0)
            }
            4 -> {
                item.imgUrl
            }
            else -> null
        } ?: return null
        // An empty or whitespace-only URL also returns null instead of an image view.
        if (url.isNullOrBlank()) {
            return null
        }

        val inflate = LayoutInflater.from(container.context)
            .inflate(
                R.layout.provider_dialog_big_image_ad, viewGroup, false
            )
        val wrapper = inflate.findViewById<AdImageWrapperView>(R.id.ivContent)
        val image = inflate.findViewById<SimpleDraweeView>(R.id.image)
        val params = image.layoutParams
        // The image is 32dp narrower than width. For example, a 1080px screen gives a default
        // width of 864, and at 3x density newW = 864 - 96 = 768.
        val newW = width - DimensionUtils.dp(32f)
        params.width = newW
        // The product is computed as an Int before the float division. For example, a 1280×720
        // picture at newW 768 gets a height of 720*768/1280 = 432.
        params.height = ((item.pictureHeight * newW).toFloat() / item.pictureWidth).toInt()
        image.layoutParams = params

        image.setImageURI(url)
        inflate.findViewById<TextView>(R.id.tvAtlasTitle).text = item.title
        return inflate
    }

    override fun createMediaView(
        container: AdViewContainer,
        viewGroup: ViewGroup,
        item: NativeUnifiedADData
    ): Pair<MediaView, View> {
        val inflate = LayoutInflater.from(container.context)
            .inflate(R.layout.provider_dialog_big_image_gdt_video, viewGroup, false)
        val wrapper = inflate.findViewById<AdImageWrapperView>(R.id.ivContent)
        val mediaView = inflate.findViewById<MediaView>(R.id.media_view)
        // Here the wrapper, not an image view, is sized by the same rule. The MediaView is
        // returned paired with the inflated root.
        val params = wrapper.layoutParams
        val newW = width - DimensionUtils.dp(32f)
        params.width = newW
        params.height = ((item.pictureHeight * newW).toFloat() / item.pictureWidth).toInt()
        wrapper.layoutParams = params
        inflate.findViewById<TextView>(R.id.tvAtlasTitle).text = item.title
        return mediaView to inflate
    }

    override fun createFallbackView(
        container: AdViewContainer,
        viewGroup: ViewGroup,
        item: GDTAdData
    ): View {
        val url = item.imageUrl
        // With no image URL, the container is hidden, and so is its parent if it is a ViewGroup.
        // An empty View is returned because this method's result cannot be null.
        if (url.isNullOrBlank()) {
            container.visibility = View.GONE
            (container.parent as? ViewGroup)?.visibility = View.GONE
            return View(container.context)
        }

        val inflate = LayoutInflater.from(container.context)
            .inflate(
                R.layout.provider_dialog_big_image_ad, viewGroup, false
            )
        val wrapper = inflate.findViewById<AdImageWrapperView>(R.id.ivContent)
        val image = inflate.findViewById<SimpleDraweeView>(R.id.image)
        val params = image.layoutParams
        val newW = width - DimensionUtils.dp(32f)
        // Fallback data may lack dimensions. A null height, or a null or zero width, makes the
        // height half the width, so newW 768 gives 384.
        val newH = item.imgHeight?.let { h ->
            item.imgWidth?.takeIf { it != 0 }?.let { w ->
                h * newW / w
            }
        } ?: (newW * 320 / 640)
        params.width = newW
        params.height = newH
        image.layoutParams = params

        wrapper.setAdData(3, item)
        image.setImageURI(item.imageUrl)
        inflate.findViewById<TextView>(R.id.tvAtlasTitle).text = item.title
        return inflate
    }

}
