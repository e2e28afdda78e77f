/*
 * Builds what the app needs for sharing: a tagged short link, a QR code bitmap, a JPEG saved to a
 * fixed share path, and a send intent aimed at one external package. A typical sequence is
 * createQrCode to make the bitmap, then saveShareImage to write it and set SHARE_FILE, then
 * shareToWeChat with that path. SHARE_FILE is the only state written after initialization, and
 * only saveShareImage assigns it.
 */
package com.tormeren.duobao.common.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.tormeren.duobao.app.CustomApplication
import com.tormeren.duobao.app.RemoteConfig
import com.dratetia.support.ad.CLAd
import com.dratetia.support.clutils.utils.digest.DigestUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import sdk.token.ShareStorageUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ShareImageHelper {

    /**
     * This field is lateinit, so reading it before saveShareImage has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var SHARE_FILE: String
    val shortUrl: String

    init {
        // Any failure while reading the remote value falls back to the default link
        val appKey = runCatching { RemoteConfig.getString("cc_short_online_url") }.getOrNull() ?: ""
        // This runs once, on first access of the object. For example, a remote value "x" gives
        // "x?a=", then the first 8 characters of the package-name digest, then "&t=4". A blank
        // value uses the built-in link in place of "x". The digest must be at least 8 characters
        // long, or substring throws.
        shortUrl = (appKey.ifBlank {
            "https://short.example/9h3Fxge8"
        } + "?a=" + DigestUtils.digest(CustomApplication.getInstance().packageName)
            .substring(0, 8)) + "&t=4"
    }

    fun isPackageInstalled(packagename: String): Boolean {
        val packageManager = CLAd.config.application.packageManager
        return packageManager.getPackageInfo(packagename, 0) != null
    }

    /**
     * Returns 0 once the chooser has started, and -1 when the package check fails or any exception
     * is thrown along the way.
     */
    fun shareToWeChat(context: Activity, path: String?): Int {
        try {
            if (!isPackageInstalled("com.tencent.mm")) {
                app.toast.ToastUtils.show(context, "请安装微信")
                return -1
            }
            val imgUri: Uri?
            val intent = Intent()
            val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            intent.component = comp
            intent.action = Intent.ACTION_SEND
            intent.type = "image/*"
            // With a null path, a missing file or a directory, the intent is still sent, but
            // without EXTRA_STREAM.
            if (path != null) {
                val file = File(path)
                if (file.isFile && file.exists()) {
                    imgUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配Android7.0文件权限，通过FileProvider创建一个content类型的Uri
                        // getUriForFile throws if no provider with this authority covers the file,
                        // and the catch below turns that into -1.
                        FileProvider.getUriForFile(
                            context,
                            context.packageName + ".clshare.fileprovider",
                            file
                        )
                    } else {
                        Uri.fromFile(file)
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, imgUri)
                }
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(Intent.createChooser(intent, "Share"))
            return 0
        } catch (e: Exception) {
        }
        return -1
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a fixed share.jpg, which replaces any earlier
     * one. A null bitmap returns false and leaves SHARE_FILE untouched.
     */
    fun saveShareImage(bitmap: Bitmap?): Boolean {
        if (bitmap == null) return false
        try {
            val localPath: String =
                ShareStorageUtil.getStoragePath().toString() + "/dratetia/Cladb/clshare/wechat/"
            // SHARE_FILE is assigned before the directory and the file are written, so it holds
            // this path even when the write fails and the method returns false.
            SHARE_FILE = localPath.toString() + "share.jpg"
            val dirFile = File(localPath)
            // The result of mkdirs is not checked; if the directory cannot be made,
            // FileOutputStream throws FileNotFoundException and the method returns false.
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }

            val saveFile = File(localPath, "share.jpg")
            val fos = FileOutputStream(saveFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Encodes the link as a QR code with low error correction and UTF-8 text, then paints it black
     * on white. Returns null if encoding or bitmap creation throws.
     */
    fun createQrCode(
        width: Int,
        height: Int,
        link: String
    ): Bitmap? {
        val hints: MutableMap<EncodeHintType, Any?> = HashMap()
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        try {
            val bitMatrix: BitMatrix = MultiFormatWriter().encode(
                link, BarcodeFormat.QR_CODE,
                width, height, hints
            )
            // The buffer takes the matrix's own size, so the pixel array matches what encode
            // returned.
            val width = bitMatrix.width
            val height = bitMatrix.height
            val pixels = IntArray(width * height)
            for (i in 0 until width) {
                for (j in 0 until height) {

                    // i is the column and j is the row, stored row-major. In a 200x200 matrix,
                    // module (i=3, j=2) lands at 2*200+3 = 403. Opaque black is -0x1000000 and
                    // opaque white is -0x1.
                    if (bitMatrix.get(i, j)) {
                        pixels[j * width + i] = -0x1000000
                    } else {
                        pixels[j * width + i] = -0x1
                    }
                }
            }
            // RGB_565 has no alpha, which is enough here because only opaque black and white are
            // written.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
