/*
 * Sets up the coin-detail list. Each register call maps a model class to the provider that draws
 * it, so coin records, time entries and the empty-state placeholder can share one list.
 */
package com.tormeren.duobao.ui.list.adapter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tormeren.duobao.extra.listfragment.ListAdapter;
import com.tormeren.duobao.provider.DataEmptyProvider;

import app.coin.CoinDetail;

import clicklistener.CoinDetailItemProvider;
import clicklistener.TimeItemProvider;
import clicklistener.TimeProviderModel;

@StabilityInferred(parameters = 0)
public final class CoinsDetailAdapter extends ListAdapter {

    public CoinsDetailAdapter() {
        register(CoinDetail.class, new CoinDetailItemProvider());
        register(TimeProviderModel.class, new TimeItemProvider());
        register(DataEmptyProvider.DataEmptyProviderModel.class, new DataEmptyProvider());
    }

}
