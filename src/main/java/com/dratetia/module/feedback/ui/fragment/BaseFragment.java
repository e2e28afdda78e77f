/*
 * Base fragment that gives subclasses an opt-in local broadcast receiver. In onCreate it gets the
 * activity's LocalBroadcastManager and lets the subclass fill intentFilter through
 * registerReceiver. Only a true return registers receiver, and onDestroy unregisters it.
 */
package com.dratetia.module.feedback.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {
    public IntentFilter intentFilter = new IntentFilter();
    public LocalBroadcastManager localBroadcastManager;

    public BaseFragment() {
        new Gson();
        new Handler();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The hook runs before registration, so the actions a subclass adds to intentFilter here
        // are the ones receiver listens for.
        if (registerReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * By default this opts out; subclasses override it to add actions and return true.
     */
    public boolean registerReceiver(IntentFilter intentFilter) {
        return false;
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
        }
    };
}
