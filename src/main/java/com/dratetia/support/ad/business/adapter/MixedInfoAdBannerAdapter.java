/*
 * Creates each item view as a new BannerAdView, bound to the ad item and the inherited
 * bannerWidth. The constructor hands null and 0 to the superclass.
 */
package com.dratetia.support.ad.business.adapter;

import ad.api.AdItem;
import android.content.Context;

import com.dratetia.support.ad.view.BannerAdView;

public class MixedInfoAdBannerAdapter extends MixedAdBannerAdapter {

    protected MixedInfoAdBannerAdapter() {
        super(null, 0);
    }

    @Override
    public MixedAdBannerAdapterView createItemView(AdItem item, Context context) {
        MixedAdBannerAdapterView view = new BannerAdView(context);
        view.bind(item, null, bannerWidth);
        return view;
    }
}
