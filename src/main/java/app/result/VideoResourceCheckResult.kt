/*
 * Holds the outcome of checking one video resource, with fields for the source (url, duration,
 * width, height, size, md5) sitting beside values read from a local file (fileMd5, fileDuration,
 * videoWidth, videoHeight, videoSize). Every field is nullable, so any of them may be absent.
 */
package app.result

import java.io.File

data class VideoResourceCheckResult(
        val url: String?,
        val duration: Double?,
        val width: Int?,
        val height: Int?,
        val size: Long?,
        val md5: String?,
        val file: File?,
        val fileMd5: String?,
        val fileDuration: Double?,
        val videoWidth: Int?,
        val videoHeight: Int?,
        val videoSize: Long?,
) {

    /**
     * Prints every field in declaration order behind the label VideoResourceCheckResultData, and
     * StringBuilder.append writes any null field as the text null.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("VideoResourceCheckResultData(")
            append("url=")
            append(url)
            append(", duration=")
            append(duration)
            append(", width=")
            append(width)
            append(", height=")
            append(height)
            append(", size=")
            append(size)
            append(", md5=")
            append(md5)
            append(", file=")
            append(file)
            append(", fileMd5=")
            append(fileMd5)
            append(", fileDuration=")
            append(fileDuration)
            append(", videoWidth=")
            append(videoWidth)
            append(", videoHeight=")
            append(videoHeight)
            append(", videoSize=")
            append(videoSize)
            append(")")
        }.toString()
    }

}
