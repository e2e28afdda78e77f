/*
 * Runnable that fetches an OAID from an Asus client into the shared OaidCache. A valid id is
 * persisted and the support flag is set true; an invalid id or any exception sets the flag false.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;

import com.dratetia.support.clutils.oaid.asus.AsusOaidClient;

public class AsusOaidTask implements Runnable {
    public final OaidCache holder;
    public final AsusOaidClient provider;
    public final Context context;

    public AsusOaidTask(OaidCache holder, AsusOaidClient provider, Context context) {
        this.holder = holder;
        this.provider = provider;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The value is assigned before validation, so an invalid result still replaces
            // holder.oaid.
            holder.oaid = provider.getOaid();
            if (holder.isValid(holder.oaid)) {
                PrefsHolder.saveOaid(context, holder.oaid);
                PrefsHolder.setMsaSupport(context, true);
            } else {
                PrefsHolder.setMsaSupport(context, false);
            }
        } catch (Exception e) {
            PrefsHolder.setMsaSupport(context, false);
        }
    }
}
