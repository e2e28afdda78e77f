package com.dratetia.support.ad.view.splash

import ad.api.AdItem
import ad.api.EmptyAd
import adtemplate.AdProvider
import com.dratetia.support.ad.view.AdViewContainer

/** Takes the server's empty answer for the splash zone: there is no ad to show. */
class SplashPlaceholder : AdProvider() {
    override fun accepts(data: AdItem): Boolean = data is EmptyAd

    override fun bindView(container: AdViewContainer, data: AdItem) {
        container.stateListener?.onNoAd()
    }
}
