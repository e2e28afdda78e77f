package com.dratetia.support.clupdate

/** The update check's reply: code 0 with the newest release for this version. */
class UpdateResponse {
    var code: Int = -1
    var msg: String? = null
    var data: UpdateInfo? = null

    class UpdateInfo {
        var hasUpdate: Boolean = false
        var forceUpgrade: Boolean = false
        var releaseLink: String = ""
        var promptContent: String = ""
        var md5: String? = null
    }
}
