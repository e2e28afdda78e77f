/*
 * Defines the base contract for a banner ad adapter bound to an AdContainer. Subclasses create,
 * bind and load item views and own the ad list. This base keeps a list of observers and calls
 * each, in registration order, with an animate flag when the data changes.
 */
package ad.banner3

import android.view.View
import android.view.ViewGroup
import ad.api.AdItem
import com.dratetia.support.ad.R
import com.dratetia.support.ad.view.AdContainer

abstract class AbstractAdAdapter(val container: AdContainer) {

    val observers : MutableList<AdAdapterObserver> = mutableListOf();
    val enabled = true;

    abstract fun createView(parent: ViewGroup, viewType: Int): View;

    abstract fun loadImage(typeView: View?);

    abstract fun bindView(view: View, position: Int);

    abstract fun getCount(): Int;

    /**
     * [position] 处的广告Item
     */
    abstract fun getItem(position: Int): AdItem?;

    /**
     * 设置数据
     */
    abstract fun setItems(ads: List<AdItem>);

    /**
     * 更新数据
     */
    abstract fun updateItems(ads: List<AdItem>);

    open val indicatorDrawable: Int = R.drawable.clad_indicate_drawable

    fun notifyObservers(animate : Boolean) {
        for (it in observers) {
            it.onChanged(animate)
        }
    }

    /**
     * Registration is checked by equality, so an observer added twice is notified only once.
     */
    fun addObserver(observer: AdAdapterObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

}
