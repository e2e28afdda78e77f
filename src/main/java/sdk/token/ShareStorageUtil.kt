package sdk.token

import android.os.Environment
import java.io.File

/** Where shared images are written: the external storage root. */
object ShareStorageUtil {

    @JvmStatic
    fun getStoragePath(): File = Environment.getExternalStorageDirectory()

    @JvmStatic
    fun getRootPath(): String = getStoragePath().absolutePath
}
