package app.ad.model

/** Answer of the image upload host (upload3.php): code 0 on success and the stored image's url. */
data class AdUploadResponse(val code: Int = -1, val msg: String? = null, val url: String? = null)
