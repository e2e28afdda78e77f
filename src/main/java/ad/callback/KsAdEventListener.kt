package ad.callback

/** The Kuaishou reward events are AdEventListener's. */
interface KsAdEventListener : AdEventListener
