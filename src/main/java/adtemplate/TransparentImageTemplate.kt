/*
 * Renders an image ad for items whose display type is the transparent-image type, using a fixed
 * single-item layout. The host checks accepts first and then binds each accepted item through
 * bindView. Binding sizes the wrapper to the width and height given at construction and loads the
 * item's source image into the fake-transparent view. The lifecycle hooks do nothing.
 */
package adtemplate

import ad.api.AdItem
import android.view.View
import com.dratetia.support.ad.R
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.FakeTransparentView

internal class TransparentImageTemplate(private val width: Int, private val height: Int) : AdProvider() {
    private val layoutId: Int = R.layout.clad_single_transparent_item

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    /**
     * Only items of the transparent-image display type use this template.
     */
    override fun accepts(data: AdItem): Boolean {
        return data.imageDisplayType == ImageDisplayType.TransparentImage
    }

    override fun onShow() {

    }

    override fun onHide() {
    }

    override fun onPause() {
    }

    override fun onResume() {

    }

    override fun bindView(container: AdViewContainer, data: AdItem) {
        val wrapperView = container.findViewById<AdImageWrapperView>(R.id.clad_ad_wrapper)

        // The wrapper's params come from the inflated layout. Writing them back through the setter
        // makes the view lay out again at the new size.
        val layoutParams = wrapperView.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        wrapperView.layoutParams = layoutParams

        wrapperView.setAdData(2, data)
        val imageView = container.findViewById<FakeTransparentView>(R.id.clad_fake_transparent_view)
        val url = data.source
        // With no source URL the whole container is set to GONE, so an item without an image takes
        // no space instead of showing an empty frame.
        if (url != null) {
            imageView.adId = data.id
            imageView.setImage(url)
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }
    }

    override fun onDestroy() {
    }
}
