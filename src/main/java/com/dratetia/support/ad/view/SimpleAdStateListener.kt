package com.dratetia.support.ad.view

/** An AdStateListener to extend, overriding only the events wanted. */
open class SimpleAdStateListener : AdStateListener
