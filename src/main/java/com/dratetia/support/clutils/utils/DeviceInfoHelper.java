package com.dratetia.support.clutils.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id (GAID) from Google Play services' identifier service. It blocks
 * for up to 3 seconds, so it runs off the main thread; without the service the id is null.
 */
public final class DeviceInfoHelper {

    /** The id read; null when Play services are missing or do not answer. */
    public static final class Info {
        public final String deviceId;

        Info(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    private DeviceInfoHelper() {
    }

    public static Info getGAID(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot run on MainThread");
        }
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        Context app = context.getApplicationContext();
        try {
            if (!app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return new Info(null);
            }
        } catch (SecurityException e) {
            return new Info(null);
        }
        try {
            IBinder binder = binders.poll(3, TimeUnit.SECONDS);
            if (binder == null) {
                return new Info(null);
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction 1 answers the id.
                binder.transact(1, data, reply, 0);
                reply.readException();
                return new Info(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            return new Info(null);
        } finally {
            app.unbindService(connection);
        }
    }
}
