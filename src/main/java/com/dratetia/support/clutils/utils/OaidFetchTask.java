/*
 * Fetches an OAID from the ZteIdProvider, stores it in the shared OaidCache, and records the
 * outcome in PrefsHolder. A value that passes the cache's isValid check is saved and marks MSA
 * support true. An invalid value, or any exception, marks it false.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;

import com.dratetia.support.clutils.oaid.zte.ZteIdProvider;

public class OaidFetchTask implements Runnable {
    public final OaidCache oaidHolder;
    public final ZteIdProvider idProvider;
    public final Context context;

    public OaidFetchTask(OaidCache holder, ZteIdProvider provider, Context context) {
        this.oaidHolder = holder;
        this.idProvider = provider;
        this.context = context;
    }

    @Override
    public void run() {

        try {
            // The cache field is written before validation, so a rejected value still stays in
            // oaidHolder.oaid.
            oaidHolder.oaid = idProvider.getOaid();
            if (oaidHolder.isValid(oaidHolder.oaid)) {
                PrefsHolder.saveOaid(context, oaidHolder.oaid);
                PrefsHolder.setMsaSupport(context, true);
            } else {
                PrefsHolder.setMsaSupport(context, false);
            }
        } catch (Exception e) {
            PrefsHolder.setMsaSupport(context, false);
        }
    }
}
