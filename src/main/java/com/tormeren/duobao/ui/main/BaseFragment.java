/*
 * Base fragment that can listen for in-process broadcasts. onCreate asks the subclass, through
 * registerReceiver, whether to register, and onDestroy unregisters the same receiver. A subclass
 * adds its actions to the shared intentFilter inside that hook and returns true.
 */
package com.tormeren.duobao.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {

    @NonNull
    public LocalBroadcastManager broadcastManager;
    public IntentFilter intentFilter = new IntentFilter();
    public Handler handler;
    public BroadcastReceiver receiver;

    public BaseFragment() {
        new Gson();
        handler = new Handler();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final View view = getView();
                if (view != null) {
                    Objects.requireNonNull(BaseFragment.this);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than in the constructor because requireContext needs the fragment to be
        // attached. onDestroy depends on this field having been set.
        broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        boolean register = registerReceiver(intentFilter);
        if (register) {
            broadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Returns false by default, so no receiver is registered unless a subclass overrides this and
     * returns true.
     */
    public boolean registerReceiver(@NonNull IntentFilter filter) {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
    }
}
