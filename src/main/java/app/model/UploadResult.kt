package app.model

/**
 * The upload reply's data: `temp` is the stored file's name on the image host.
 */
class UploadResult {
    var temp: String? = null
}
