package com.dratetia.support.ad.view

/** A view that shows ad items; AdLoader keys its running loads by it. */
interface AdContainer
