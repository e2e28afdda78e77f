package com.dratetia.support.ad.business.checker;

import com.dratetia.support.ad.CLAd;

import data.storage.ThreadPool;

/**
 * Holds the shared ad data checker instances and a pool of two workers.
 */
public final class AdCheckers {

    public static final AdCheckers INSTANCE = null;

    /**
     * The three checkers are built when the class first loads, so CLAd's config must already hold
     * a context by then.
     */
    public static final KsAdDataChecker ksChecker = new KsAdDataChecker(CLAd.INSTANCE.getConfig().getApplication());

    public static final GdtChecker gdtChecker = new GdtChecker(CLAd.INSTANCE.getConfig().getApplication());

    public static final PangolinChecker pangolinChecker = new PangolinChecker(CLAd.INSTANCE.getConfig().getApplication());

    public static final ThreadPool dispatcher = new ThreadPool(2);
}
