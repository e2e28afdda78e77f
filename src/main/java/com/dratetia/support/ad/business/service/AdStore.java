/*
 * Holds no fields; its constructor keeps no reference to the context.
 */
package com.dratetia.support.ad.business.service;

import android.content.Context;

import java.util.LinkedHashMap;

public final class AdStore {

    public AdStore(Context context) {
        new LinkedHashMap<>();
    }
}
