/*
 * Stores a delegated property's value. Each write through a saves the new value, then reshapes the
 * drawable of the owning UndergroundDrawable.Delegate from the written Boolean.
 */
package app.ads.observable

import com.dratetia.support.ad.view.UndergroundDrawable
import app.ads.observable.c_2
import kotlin.reflect.KProperty

abstract class ObservableDelegate<V>(initialValue: V) : c_2<Any?, V> {
    var value: V = initialValue
    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    /**
     * This object must be an UndergroundDrawable.Delegate and V must be Boolean; otherwise the
     * casts throw ClassCastException.
     */
    override fun a(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        this.value = value
        (this as UndergroundDrawable.Delegate).modifyUnderground(oldValue as Boolean, value as Boolean)
    }

    fun UndergroundDrawable.Delegate.modifyUnderground(off: Boolean, on: Boolean) {
        if (on) {
            drawable.apply {
                val step = steps
                if (step == 0) {
                    idle = true
                } else {
                    idle = false
                    phase = step.toFloat()
                    // Example: steps 4, stepSize 10, size 50 and inset 10 give (40 + 20) / 4 = 15.
                    ratio = (stepSize * step.toFloat() + (size - inset) / 2f) / step
                }
            }
        } else {
            drawable.apply {
                idle = false
                phase = 0f
                ratio = 1f
            }
        }
    }

}
