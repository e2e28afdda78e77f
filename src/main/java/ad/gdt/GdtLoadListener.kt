package ad.gdt

import com.dratetia.support.ad.gdt.data.GDTAdData

/** Result of a GDT reward-video load: the items that filled, empty when none did. */
interface GdtLoadListener {
    fun onLoaded(ads: List<GDTAdData>)
}
