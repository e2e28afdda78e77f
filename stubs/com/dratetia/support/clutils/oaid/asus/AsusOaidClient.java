// Stand-in for the client of the Asus device-id (OAID) service, which exists only on Asus phones and
// no registry serves: it binds nothing and reports no id, as on a phone without that service.
package com.dratetia.support.clutils.oaid.asus;

import android.content.Context;

public class AsusOaidClient {
    public final Context context;

    public AsusOaidClient(Context context) {
        this.context = context;
    }

    public String getOaid() {
        return null;
    }
}
