/*
 * Builds the topic-feed views for one ad source. createNativeView lays out a native ad with an
 * image, a source label and a title. createFallbackView lays out the plainer data object with a
 * sized image area, a label, a title and action text. Both inflate their layout against rootView
 * without attaching it and return the view to the caller, and every image goes through ImageLoader
 * with rounded corners.
 */
package ad.topic

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads2.GdtSingleAdHolder
import app.imageload.ImageLoader
import com.wellenex.skin.videocache.VideoCacheHelper
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.qq.e.ads.nativ.NativeUnifiedADData

class GdtTopicAdProvider : GdtSingleAdHolder() {
    override fun createNativeView(
        adView: AdViewContainer,
        rootView: ViewGroup,
        data: NativeUnifiedADData
    ): View? {
        //解析图片URL
        val imageUrl = when (data.adPatternType) {
            // Pattern types 1 and 4 read the single imgUrl, and type 3 takes the first entry of
            // imgList, or null if the list is empty. Any other type gives null.
            1 -> data.imgUrl
            3 -> data.imgList.getOrNull(0)
            4 -> data.imgUrl
            else -> null
        }

        // With no usable image no view is built at all, and the container is left without the
        // white background and padding set below.
        if (imageUrl.isNullOrBlank()) return null

        adView.setBackgroundColor(Color.WHITE)
        adView.setPadding(
            DimensionUtils.dip2px(16f), DimensionUtils.dip2px(16f),
            DimensionUtils.dip2px(16f), DimensionUtils.dip2px(16f)
        )

        val childView = LayoutInflater.from(adView.context)
            .inflate(R.layout.clad_provider_topic_gdt_ad, rootView, false)

        //绑定图片
        val imageView = childView.findViewById<ImageView>(R.id.clcom_ad_img)
        ImageLoader.load(
            imageView.context,
            ImageConfig(imageUrl, null, 0, imageView, cornerType = ImageConfig.CornerType.ALL, crossFading = true)
        )

        //绑定广告标签
        val headImage = childView.findViewById<ImageView>(R.id.clcom_ad_uimg)
        val adNameTextView = childView.findViewById<TextView>(R.id.clcom_ad_name)
        // 通过反射读取应用名称
        val appName = try {
            // Each step reads a nested value from the one before it. A null at any step, or a
            // thrown exception, leaves appName empty, which selects the built-in label below.
            VideoCacheHelper.read("a", data)
                ?.let { VideoCacheHelper.read("c", it) }
                ?.let { VideoCacheHelper.read("t", it) }
                ?.let { VideoCacheHelper.read("ext", it) }
                ?.let { VideoCacheHelper.read("appname", it) }
                ?.toString() ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }

        // The advertiser icon and name are only shown as a pair. If either is missing, both fall
        // back to the packaged drawable and the fixed text.
        if (data.iconUrl.isNullOrBlank() || appName.isNullOrBlank()) {
            headImage.setImageResource(R.drawable.clad_gdt)
            adNameTextView.text = "广点通优量汇"
        } else {
            ImageLoader.load(
                headImage.context,
                ImageConfig(data.iconUrl, null, 0, headImage, cornerType = ImageConfig.CornerType.ALL)
            )
            adNameTextView.text = appName
        }

        //绑定广告标题
        childView.findViewById<TextView>(R.id.clcom_ad_title).text = data.title
        return childView
    }

    override fun createFallbackView(
        adView: AdViewContainer,
        rootView: ViewGroup,
        data: GDTAdData
    ): View {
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
        // Image width is the screen width less 32dp of side space. For example, 1080px at a
        // density of 3 gives 1080 - 96 = 984px.
        val screenWidth = DeviceUtils.getScreenWidth(childView.context) - DimensionUtils.dip2px(32f)
        // Missing or zero-width sizes fall back to 16:9, so 984 * 9 / 16 = 553 after integer
        // division. A known 1200x600 image gives 984 * 600 / 1200 = 492; multiplying first keeps
        // the precision.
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
                data.imgUrl,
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
