/*
 * Adapter for withdrawal result rows. The constructor registers one provider for withdrawal result
 * models and one for the empty-data model, so rows of either type are drawn by the matching
 * provider.
 */
package com.tormeren.duobao.ui.list.adapter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tormeren.duobao.extra.listfragment.ListAdapter;
import com.tormeren.duobao.provider.DataEmptyProvider;

import app.message.WithdrawResultModel;

import clicklistener.WithdrawResultItemProvider;

@StabilityInferred(parameters = 0)
public final class WithDrawResultListAdapter extends ListAdapter {

    public WithDrawResultListAdapter() {
        register(WithdrawResultModel.class, new WithdrawResultItemProvider());
        register(DataEmptyProvider.DataEmptyProviderModel.class, new DataEmptyProvider());
    }

}
