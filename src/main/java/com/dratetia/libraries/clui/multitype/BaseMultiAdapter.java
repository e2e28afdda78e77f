package com.dratetia.libraries.clui.multitype;

import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;

import java.util.ArrayList;
import java.util.List;

import listadapter.FooterItem;
import listadapter.ShareMessage;

/**
 * A list of items of one class, after an optional head row (message) and before an optional foot
 * row (footItem).
 */
public class BaseMultiAdapter<T> extends MultiTypeAdapter {

    public List<T> items = new ArrayList<>();
    public ShareMessage message;
    public FooterItem footItem;

    public BaseMultiAdapter() {
        register(FooterItem.class, new FootProvider());
        register(ShareMessage.class, new HeadProvider());
    }

    @Override
    public int getItemCount() {
        return (message != null ? 1 : 0) + items.size() + (footItem != null ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (message != null) {
            if (position == 0) {
                return message;
            }
            position--;
        }
        return position < items.size() ? items.get(position) : footItem;
    }
}
