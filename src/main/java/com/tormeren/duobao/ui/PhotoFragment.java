/*
 * Base photo-picking fragment that adds opt-in local broadcast handling. Subclasses add actions to
 * the filter and return true from registerReceiver, and matching broadcasts then reach
 * onBroadcast. The receiver is registered in onCreate and unregistered in onDestroy.
 * isActivityGone lets callbacks check the host before touching it, and getTakePhoto starts a new
 * options builder bound to this fragment.
 */
package com.tormeren.duobao.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.support.photomaster.CLPMPhotoFragment;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * 图片选择fragment
 */
public abstract class PhotoFragment extends CLPMPhotoFragment {

    public LocalBroadcastManager broadcastManager;

    public IntentFilter filter = new IntentFilter();
    public Handler handler = new Handler();

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            onBroadcast(intent);
        }

    };

    public PhotoFragment() {
        new Gson();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (registerReceiver(filter)) {
            broadcastManager.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on every destroy; LocalBroadcastManager ignores a receiver that was never
        // registered.
        broadcastManager.unregisterReceiver(receiver);
    }

    public boolean registerReceiver(IntentFilter filter) {
        return false;
    }

    public void onBroadcast(Intent intent) {

    }

    public final boolean isActivityGone() {
        Activity activity = getActivity();
        // True when there is no host activity or it is finishing or destroyed; callbacks that
        // arrive after the user leaves should return when this is true.
        return activity == null || activity.isFinishing()
                || activity.isDestroyed();
    }

    public CLPMTakePhotoOptions.Builder getTakePhoto() {
        // Returns a new builder on each call, so options are not shared between calls.
        return new CLPMTakePhotoOptions.Builder(this);
    }
}
