/*
 * Binder client proxy whose method b sends a DataBuffer plus a callback's binder as one-way
 * transaction code 2 with no reply Parcel.
 */
package app.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;
import cn.asus.push.IAIDLCallback;
import cn.asus.push.IAIDLInvoke;

public final class AidlInvokeProxy implements IAIDLInvoke {
    public IBinder remote;

    public AidlInvokeProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void b(DataBuffer dataBuffer, IAIDLCallback iAIDLCallback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            // The presence flag is always 1 here, so both dataBuffer and the callback must be
            // non-null, since each is dereferenced without a check.
            obtain.writeInt(1);
            dataBuffer.writeToParcel(obtain, 0);
            obtain.writeStrongBinder(iAIDLCallback.asBinder());
            boolean transact = this.remote.transact(2, obtain, (Parcel) null, 1);
            if (!transact) {
                // read only; the value is not used
                int unused = IAIDLInvoke.Stub.a;
            }
        } finally {
            obtain.recycle();
        }
    }
}
