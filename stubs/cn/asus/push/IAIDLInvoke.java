// Stand-in for the Asus push SDK's AIDL invoke interface (no registry serves the SDK).
package cn.asus.push;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAIDLInvoke extends IInterface {

    void b(DataBuffer dataBuffer, IAIDLCallback callback) throws RemoteException;

    abstract class Stub {
        /** The transaction code of the invoke call. */
        public static int a = 2;
    }
}
