/*
 * Runnable that reads an Oppo id result and keeps its OAID, VAID and AAID in the shared OaidCache.
 * The OAID goes through the validity check and sets the support flag. VAID and AAID are written to
 * preferences separately.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.oaid.oppo.OppoOaidClient;

import prefs.PrefsWrapper;

public class OppoOaidTask implements Runnable {
    public final OaidCache holder;
    public final OppoOaidClient provider;
    public final Context context;

    public OppoOaidTask(OaidCache holder, OppoOaidClient provider, Context context) {
        this.holder = holder;
        this.provider = provider;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            OppoOaidClient.OppoIdResult ret = provider.getIdResult();
            // The OAID is assigned before validation, so an invalid value still replaces
            // holder.oaid.
            if (holder.isValid(holder.oaid = ret.oaid)) {
                PrefsHolder.saveOaid(context, holder.oaid);
                PrefsHolder.setMsaSupport(context, true);
            } else {
                PrefsHolder.setMsaSupport(context, false);
            }
            // VAID and AAID are stored whenever they are non-empty, whatever the OAID outcome. An
            // exception here sets the support flag false even after a valid OAID was saved.
            if (!TextUtils.isEmpty(holder.vaid = ret.vaid)) {
                // The preferences object must be a PrefsWrapper; otherwise the cast throws and the
                // catch clears the support flag.
                PrefsWrapper.Editor editor = (PrefsWrapper.Editor) ((PrefsWrapper) PrefsHolder.getPrefs(context)).edit();
                editor.putString("vaid", holder.vaid);
                editor.apply();
            }
            if (!TextUtils.isEmpty(holder.aaid = ret.aaid)) {
                PrefsWrapper.Editor editor = (PrefsWrapper.Editor) ((PrefsWrapper) PrefsHolder.getPrefs(context)).edit();
                editor.putString("aaid", holder.aaid);
                editor.apply();
            }
        } catch (Exception e) {
            PrefsHolder.setMsaSupport(context, false);
        }
    }
}
