package skin

import android.app.Application

/**
 * The ad SDK's host: the application and the settings the ad code reads. [application] and
 * [config] stay null until the app sets them; the ad code then fails with "should init application".
 */
object AgpSkinManager {

    @JvmField
    var application: Application? = null

    @JvmField
    var config: AgpSkinConfig? = null

    /**
     * [appKey] is the remote-config group of the ad keys (for example "cladbandroid"), [channelId]
     * the app's channel; [uidProvider] gives the signed-in user's id.
     */
    class AgpSkinConfig(
        @JvmField val appKey: String,
        @JvmField val channelId: String,
        @JvmField val packageName: String,
        @JvmField val debugMode: Boolean,
        @JvmField val packageProvider: (() -> String)?,
        @JvmField val uidProvider: (() -> String?)?
    ) {
        val userId: String?
            get() = uidProvider?.invoke()
    }
}
