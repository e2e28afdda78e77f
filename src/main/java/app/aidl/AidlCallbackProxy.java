/*
 * Binder client proxy for a callback: call writes the interface token and an optional DataBuffer
 * into a pooled Parcel, sends it through the wrapped IBinder as one-way transaction code 1, and,
 * if transact returns false, passes the buffer to the stub's default implementation when one is
 * set.
 */
package app.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;
import cn.asus.push.IAIDLCallback;

public final class AidlCallbackProxy implements IAIDLCallback {
    public static IAIDLCallback defaultImpl;
    public IBinder remote;

    public AidlCallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void call(DataBuffer dataBuffer) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("cn.asus.push.IAIDLCallback");
            // A leading 1 or 0 tells the receiver whether a DataBuffer follows, so null input
            // sends only the 0 flag.
            if (dataBuffer != null) {
                obtain.writeInt(1);
                dataBuffer.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            boolean transact = this.remote.transact(1, obtain, (Parcel) null, 1);
            if (!transact && IAIDLCallback.Stub.getDefaultImpl() != null) {
                IAIDLCallback.Stub.getDefaultImpl().call(dataBuffer);
            }
        } finally {
            obtain.recycle();
        }
    }
}
