/*
 * Background thread that clears the cached images and the web view cache folder, then clears the
 * app's own cache manager if the settings activity is still alive. It always ends by posting a
 * runnable built from the activity and the progress dialog to the UI thread.
 */
package app.user.callback

import android.app.ProgressDialog
import androidx.constraintlayout.motion.widget.DispatchRunnable
import app.cache.CacheManager
import com.tormeren.duobao.ui.setting.SettingActivity
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.FileDeleter
import com.dratetia.support.clutils.utils.StorageUtils
import java.io.File

/**
 * 清理缓存线程
 * */
class CacheClearThread(private val activity: SettingActivity, private val dialog: ProgressDialog) : Thread() {
    companion object {
        const val VALUE = 0
    }

    override fun run() {
        FileDeleter.delete(File(StorageUtils.getCacheDirectory(activity), "uil-images"))
        File(activity.cacheDir, "clwebviewcache").deleteRecursively()
        if (!ActivityUtils.isDestroyed(activity)) {
            CacheManager.getInstance(activity).clearCache()
        }
        activity.runOnUiThread(DispatchRunnable(activity, dialog))
    }
}
