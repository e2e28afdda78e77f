// Stand-in for the OPPO (HeyTap) OpenID service interface com.heytap.openid.IOpenID as the device-id
// (OAID) SDK repackages it (no registry serves it): the interface, its binder stub a_3 and the stub's
// proxy a_4 that holds the remote binder.
package org.repackage.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

    abstract class a_3 extends Binder implements a_2 {

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class a_4 implements a_2 {

            public IBinder a;

            public a_4(IBinder remote) {
                this.a = remote;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }
        }
    }
}
