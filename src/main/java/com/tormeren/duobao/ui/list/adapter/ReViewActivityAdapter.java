/*
 * List adapter for play item models plus the empty-data placeholder. The view style passed in is
 * handed to the main item provider.
 */
package com.tormeren.duobao.ui.list.adapter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tormeren.duobao.extra.listfragment.ListAdapter;
import com.tormeren.duobao.provider.DataEmptyProvider;
import com.tormeren.duobao.ui.main.provider.MainItemProvider;

import app.coin.PlayItemModel;

@StabilityInferred(parameters = 0)
public final class ReViewActivityAdapter extends ListAdapter {

    /**
     * Uses a view style of 0 when none is given.
     */
    public ReViewActivityAdapter() {
        this(0);
    }

    public ReViewActivityAdapter(int viewStyle) {
        register(PlayItemModel.class, new MainItemProvider(viewStyle));
        register(DataEmptyProvider.DataEmptyProviderModel.class, new DataEmptyProvider());
    }

}
