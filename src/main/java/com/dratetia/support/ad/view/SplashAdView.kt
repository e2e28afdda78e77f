package com.dratetia.support.ad.view

import android.content.Context
import android.widget.FrameLayout

/** The full-screen holder that a cached splash ad item is bound to. */
class SplashAdView(context: Context) : FrameLayout(context), AdContainer
