package ttcallback

/** The Pangolin reward events are app.ad.callback.AdEventListener's. */
interface AdEventListener : app.ad.callback.AdEventListener
