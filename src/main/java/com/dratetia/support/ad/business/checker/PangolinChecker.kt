package com.dratetia.support.ad.business.checker

import android.content.Context

/** Checker of loaded ad data, one of the shared instances AdCheckers holds. */
class PangolinChecker(val context: Context)
