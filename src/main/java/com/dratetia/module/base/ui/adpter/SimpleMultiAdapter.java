/*
 * Multi-type adapter backed by its own Items list. It registers a footer provider and a header
 * provider for the footer and share-message item classes. Null entries are served as a single
 * shared Placeholder.
 */
package com.dratetia.module.base.ui.adpter;

import listadapter.FooterItem;
import com.tormeren.duobao.ui.main.review.Placeholder;
import listadapter.ShareMessage;

import com.dratetia.libraries.clui.multitype.Items;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;

public class SimpleMultiAdapter extends MultiTypeAdapter {

    public Items items = new Items();
    public Placeholder placeholder = new Placeholder();

    public SimpleMultiAdapter() {
        register(FooterItem.class, new FootProvider());
        register(ShareMessage.class, new HeadProvider());

    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        int i = getItemCount() - 1;
        // A null entry at a valid position returns the shared placeholder object. An out-of-range
        // position still throws from the list.
        Object obj = items.get(position);
        return obj == null ? placeholder : obj;
    }
}
