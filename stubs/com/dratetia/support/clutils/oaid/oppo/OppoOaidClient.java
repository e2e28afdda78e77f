// Stand-in for the client of the OPPO device-id (OAID/VAID/AAID) service, which exists only on
// OPPO phones and no registry serves: it binds nothing and reports no ids, as on a phone without it.
package com.dratetia.support.clutils.oaid.oppo;

import android.content.Context;

public class OppoOaidClient {
    public final Context context;

    public OppoOaidClient(Context context) {
        this.context = context;
    }

    public OppoIdResult getIdResult() {
        return new OppoIdResult();
    }

    public static class OppoIdResult {
        public String oaid;
        public String vaid;
        public String aaid;
    }
}
