package com.dratetia.support.clutils.utils;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The advertising ids (OAID, VAID, AAID) read in this process, shared by DeviceUtils.getOaid and
 * the vendor tasks it starts.
 */
public class OaidCache {
    /** Set by the first getOaid call, which alone may probe the vendor services. */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public volatile String oaid;
    public volatile String vaid;
    public volatile String aaid;

    /** An OAID is usable when it holds anything other than zeros and dashes. */
    public boolean isValidOaid(String id) {
        return !TextUtils.isEmpty(id) && !id.replace("0", "").replace("-", "").isEmpty();
    }

    public boolean isValid(String id) {
        return isValidOaid(id);
    }
}
