// Stand-in for the client of the Lenovo device-id (OAID) service, which exists only on Lenovo phones and
// no registry serves: it binds nothing and reports no id, as on a phone without that service.
package com.dratetia.support.clutils.oaid.lenovo;

import android.content.Context;

public class LenovoOaidClient {
    public final Context context;

    public LenovoOaidClient(Context context) {
        this.context = context;
    }

    public String getOaid() {
        return null;
    }
}
