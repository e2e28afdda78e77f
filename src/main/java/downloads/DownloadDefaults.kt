package downloads

/** The state a download record starts in: status "none" and no error (0 in the Fetch2 stand-in). */
object DownloadDefaults {
    const val defaultStatus = 0
    const val defaultError = 0
}
