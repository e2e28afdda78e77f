package com.dratetia.support.ad.mediation.view.provider;

import ad.api.AdItem;
import adtemplate.AdViewHandler;
import com.dratetia.support.ad.mediation.data.MDAdData;

public class MDSplashProvider extends AdViewHandler {
    /** The GroMore splash handler takes the mediation items. */
    @Override
    public boolean accepts(AdItem data) {
        return data instanceof MDAdData;
    }
}
