package identifier

import android.database.ContentObserver

/** Reads an id again when the vivo id provider reports that it changed. */
class IdentifierObserver(
    private val client: IdentifierClient,
    private val type: Int,
    private val appId: String?
) : ContentObserver(null) {

    override fun onChange(selfChange: Boolean) {
        client.queryId(type, appId)
    }
}
