/*
 * Sets up a list of message models. The constructor pairs each model class with its item provider,
 * and the empty-data model gets its own provider so an empty list still shows a row.
 */
package com.tormeren.duobao.ui.list.adapter;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tormeren.duobao.extra.listfragment.ListAdapter;
import com.tormeren.duobao.provider.DataEmptyProvider;

import app.message.MessageModel;

import clicklistener.MessageItemProvider;

@StabilityInferred(parameters = 0)
public final class MessageListAdapter extends ListAdapter {

    public MessageListAdapter() {
        register(MessageModel.class, new MessageItemProvider());
        register(DataEmptyProvider.DataEmptyProviderModel.class, new DataEmptyProvider());
    }
}
