// Stand-in for the client of the Samsung device-id (OAID) service, which exists only on Samsung phones and
// no registry serves: it binds nothing and reports no id, as on a phone without that service.
package com.dratetia.support.clutils.oaid.samsung;

import android.content.Context;

public class SamsungOaidClient {
    public final Context context;

    public SamsungOaidClient(Context context) {
        this.context = context;
    }

    public String getOaid() {
        return null;
    }
}
