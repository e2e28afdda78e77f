/*
 * Base fragment that can listen for local broadcasts for its whole life. In onCreate it lets
 * registerReceiver fill the shared filter, and registers the receiver only when that returns true;
 * onDestroy unregisters it.
 */
package com.dratetia.support.photomaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CLPMBaseFragment extends Fragment {

    public LocalBroadcastManager localBroadcastManager;
    public IntentFilter intentFilter;
    /**
     * The default receiver does nothing; a subclass that wants callbacks must assign its own
     * before onCreate, since registration uses the field's value at that moment.
     */
    public BroadcastReceiver receiver;

    public CLPMBaseFragment() {
        intentFilter = new IntentFilter();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The default registerReceiver returns false, so a plain instance never registers.
        if (registerReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        // The manager is null only if onCreate never ran; otherwise unregistering happens whether
        // or not registration did.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    public boolean registerReceiver(IntentFilter filter) {
        return false;
    }
}
