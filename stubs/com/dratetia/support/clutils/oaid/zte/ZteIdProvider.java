// Stand-in for the client of the ZTE device-id (OAID) service, which exists only on ZTE phones and
// no registry serves: it binds nothing and reports no id, as on a phone without that service.
package com.dratetia.support.clutils.oaid.zte;

import android.content.Context;

public class ZteIdProvider {
    public final Context context;

    public ZteIdProvider(Context context) {
        this.context = context;
    }

    public String getOaid() {
        return null;
    }
}
