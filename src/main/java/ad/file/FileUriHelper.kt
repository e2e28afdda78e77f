/*
 * Puts a file into an Intent as its data with a MIME type. On Android N and above, the file goes
 * through a FileProvider content URI, with the read grant always set and the write grant only when
 * asked. Below N, a plain file URI is used and no grant flags are added.
 */
package ad.file

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object FileUriHelper {

    /**
     * attach [file] input [intent]
     */
    fun attachFile(context: Context, file: File, intent: Intent, type: String, grantWrite: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = getUri(context, file)
            intent.setDataAndType(uri, type)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (grantWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type)
        }

    }

    /**
     * generate a uri from compat FileProvider
     */
    fun getUri(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus a fixed suffix. FileProvider throws if no
            // provider is configured for that authority or if the file lies outside its paths.
            FileProvider.getUriForFile(context, context.packageName + ".compat.rootFileProvider", file)
        } else {
            Uri.fromFile(file)
        }
    }
}
