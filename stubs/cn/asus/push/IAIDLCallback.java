// Stand-in for the Asus push SDK's AIDL callback interface (no registry serves the SDK).
package cn.asus.push;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAIDLCallback extends IInterface {

    void call(DataBuffer dataBuffer) throws RemoteException;

    abstract class Stub {
        private static IAIDLCallback defaultImpl;

        public static IAIDLCallback getDefaultImpl() {
            return defaultImpl;
        }

        public static boolean setDefaultImpl(IAIDLCallback impl) {
            defaultImpl = impl;
            return impl != null;
        }
    }
}
