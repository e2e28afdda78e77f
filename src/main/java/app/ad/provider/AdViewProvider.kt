/*
 * Supplies the layout and binding for an ad item in one of two styles, chosen by the constructor's
 * mode. The layout is fixed once at construction. accepts filters items before binding. bindView
 * then fills the views of an AdViewContainer that already holds the chosen layout. Both bindView
 * branches size an AdImageWrapperView from the item's image ratio against the screen width, hand
 * the item to it, and start image loads through ImageLoader. The lifecycle overrides do nothing.
 */
package app.ad.provider

import android.widget.ImageView
import android.widget.TextView
import adtemplate.AdProvider
import app.imageload.ImageLoader
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import ad.api.AdItem

class AdViewProvider(val mode: Int) : AdProvider() {
    /**
     * Mode 1 gets the topic layout. Every other value, including 0, gets the big-image layout.
     */
    private val layoutId = when (mode) {
        1 -> R.layout.clad_provider_topic_main_ad
        else -> R.layout.clad_provider_big_image_ad
    }

    override fun getLayoutId(): Int {
        return layoutId
    }


    /**
     * Mode 0 accepts every item. Any other mode rejects items whose image is transparent or whose
     * show type is video, so only the remaining items reach bindView.
     */
    override fun accepts(item: AdItem): Boolean {
        when (mode) {
            0 -> {}
            else -> {
                // 暂不支持透明图，暂不支持视频
                if (item.imageDisplayType == ImageDisplayType.TransparentImage ||
                    item.showType == ShowType.Video
                ) {
                    return false
                }
            }
        }
        return true
    }

    override fun bindView(container: AdViewContainer, data: AdItem) {
        // Only mode 0 takes the first branch. Mode 1 and any other value bind the views looked up
        // in the else branch.
        when (mode) {
            0 -> {
                val wrapper = container.findViewById<AdImageWrapperView>(R.id.ivContent)
                val params = wrapper.layoutParams
                val newW =
                    DeviceUtils.getScreenWidth(container.context) - DimensionUtils.dp(24f)
                // The height keeps the image's ratio at width newW, using Int arithmetic that
                // truncates. For example, newW 1000 and a 600×400 image give 400*1000/600 = 666. A
                // null height, a null width or a zero width falls back to half the width
                // (320/640), which is 500 here. The zero check prevents a division by zero.
                val newH = data.imageHeight?.let { h ->
                    data.imageWidth?.takeIf { it != 0 }?.let { w ->
                        h * newW / w
                    }
                } ?: (newW * 320 / 640)
                params.height = newH
                wrapper.layoutParams = params
                // The wrapper receives the item only after its new height has been applied.
                wrapper.setAdData(3, data)

                val image = container.findViewById<ImageView>(R.id.image)
                ImageLoader.load(
                    image.context,
                    ImageConfig(
                        data.slotId, null, 0, image, false, 0, ImageConfig.CornerType.ALL, false, false, 0, 0,
                        false, true, null, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null
                    )
                )
                container.findViewById<TextView>(R.id.tvAtlasTitle).text = data.name
            }
            else -> {
                // 广告头像
                val userImage = container.findViewById<ImageView>(R.id.clcom_ad_uimg)
                ImageLoader.load(
                    userImage.context,
                    ImageConfig(
                        data.label, null, 0, userImage, false, 0, ImageConfig.CornerType.ALL, false, false, 0, 0,
                        false, false, null, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null
                    )
                )

                // 广告标签
                val adCodeTV = container.findViewById<TextView>(R.id.clcom_ad_name)
                adCodeTV.text = data.adCode

                // 广告标题
                val titleTV = container.findViewById<TextView>(R.id.clcom_ad_title)
                titleTV.text = data.name

                // 图片
                val wrapper = container.findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view)
                val lp = wrapper.layoutParams
                // The margin here is 30dp instead of 24dp. Unlike mode 0, the width is set too, so
                // the wrapper spans exactly newW.
                val newW = DeviceUtils.getScreenWidth(container.context) - DimensionUtils.dp(30f)
                // This uses the same ratio rule as mode 0, but the fallback is 16:9. For example,
                // newW 1000 gives 9000/16 = 562 after truncation.
                val newH = data.imageHeight?.let { h ->
                    data.imageWidth?.takeIf { it != 0 }?.let { w ->
                        h * newW / w
                    }
                } ?: (newW * 9 / 16)
                lp.width = newW
                lp.height = newH
                wrapper.layoutParams = lp
                wrapper.setAdData(3, data)
                val image = container.findViewById<ImageView>(R.id.clcom_ad_img)
                ImageLoader.load(
                    image.context,
                    ImageConfig(
                        data.slotId, null, 0, image, false, 0, ImageConfig.CornerType.ALL, false, false, 0, 0,
                        false, true, null, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null
                    )
                )

                // 按钮
                val actionTV = container.findViewById<TextView>(R.id.clcom_ad_action)
                actionTV.text = data.clickUrl
            }
        }
    }

    override fun onShow() {}

    override fun onHide() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onDestroy() {}
}
