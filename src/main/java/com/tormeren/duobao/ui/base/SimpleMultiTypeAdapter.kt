/*
 * A multi-type adapter that keeps its own item list, registers a footer provider for the marker
 * type at construction, and serves items and the count from that list. updateItems replaces the
 * list wholesale and refreshes everything. It ignores input that ManufacturerUtils.isNull rejects,
 * and empty input, so an empty result leaves the old items on screen.
 */
package com.tormeren.duobao.ui.base

import androidx.compose.runtime.internal.StabilityInferred
import app.talnero.ComposeStabilityMarker
import app.talnero.NormalFootProvider
import com.dratetia.libraries.clui.multitype.Items
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.support.clutils.utils.ManufacturerUtils

@StabilityInferred(parameters = 0)
class SimpleMultiTypeAdapter : MultiTypeAdapter() {

    private val items: Items = Items()

    init {
        register(ComposeStabilityMarker::class.java, NormalFootProvider())
    }

    fun updateItems(newItems: Items) {
        if (!ManufacturerUtils.isNull(newItems)) {
            if (newItems.isEmpty()) {
                return
            }
            this.items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): Any {
        return this.items[position]
    }

    override fun getItemCount(): Int {
        return this.items.size
    }
}
