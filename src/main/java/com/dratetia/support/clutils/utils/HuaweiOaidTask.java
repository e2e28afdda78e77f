/*
 * Runnable that asks a Huawei client for its id result. A valid OAID is copied into the shared
 * OaidCache, the support flag is set true and the id is persisted. Invalid results or any
 * exception set the flag false.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;

import huawei.HuaweiOaidClient;

public class HuaweiOaidTask implements Runnable {
    public final OaidCache holder;
    public final HuaweiOaidClient provider;
    public final Context context;

    public HuaweiOaidTask(OaidCache holder, HuaweiOaidClient provider, Context context) {
        this.holder = holder;
        this.provider = provider;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            HuaweiOaidClient.IdResult result = provider.getIdResult();
            if (holder.isValid(result.oaid)) {
                // Unlike the other vendor tasks, holder.oaid changes only when the value is valid.
                holder.oaid = result.oaid;
                PrefsHolder.setMsaSupport(context, true);
                PrefsHolder.saveOaid(context, holder.oaid);
            } else {
                PrefsHolder.setMsaSupport(context, false);
            }
        } catch (Exception e) {
            PrefsHolder.setMsaSupport(context, false);
        }
    }
}
