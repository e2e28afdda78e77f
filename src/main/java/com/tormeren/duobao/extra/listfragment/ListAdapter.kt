package com.tormeren.duobao.extra.listfragment

import com.dratetia.libraries.clui.multitype.Items
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import listadapter.FooterItem

/**
 * Adapter of a paged list screen: the items set by the list fragment, then a foot row
 * (FooterItem) while more pages can be loaded.
 */
open class ListAdapter : MultiTypeAdapter() {

    var items: Items = Items()
    var hasLoadMore = false
    private val footItem = FooterItem()

    override fun getItemCount(): Int = items.size + if (hasLoadMore) 1 else 0

    override fun getItem(position: Int): Any = if (position < items.size) items[position] else footItem
}
