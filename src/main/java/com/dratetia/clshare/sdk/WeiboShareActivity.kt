package com.dratetia.clshare.sdk

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.FileProvider
import sdk.token.ShareImageUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Shares to Weibo by handing the Weibo app a plain send intent: the text ("extraContent") and a
 * picture, given as a file path or url ("extraPath", a url is sent as text) or as a resource id
 * ("extraId"). It finishes at once.
 */
class WeiboShareActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = intent.getStringExtra("extraContent") ?: ""
        val path = intent.getStringExtra("extraPath")
        val id = intent.getIntExtra("extraId", 0)
        val send = Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
        val image = when {
            path != null && !path.startsWith("http") -> File(path)
            id != 0 -> resourceToFile(id)
            else -> null
        }
        send.putExtra(Intent.EXTRA_TEXT, if (path != null && path.startsWith("http")) "$content $path" else content)
        if (image != null && image.exists()) {
            send.type = "image/*"
            val uri: Uri = FileProvider.getUriForFile(this, "$packageName.clshare.fileprovider", image)
            send.putExtra(Intent.EXTRA_STREAM, uri)
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            send.type = "text/plain"
        }
        try {
            startActivity(send)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "未安装微博", Toast.LENGTH_SHORT).show()
        }
        finish()
    }

    private fun resourceToFile(id: Int): File? {
        val bitmap = BitmapFactory.decodeResource(resources, id) ?: return null
        val file = File(ShareImageUtil.DIR, "sharepic.jpg")
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val WEIBO_PACKAGE = "com.sina.weibo"
    }
}
