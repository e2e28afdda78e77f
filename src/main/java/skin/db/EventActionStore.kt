package skin.db

import android.content.ContentValues
import android.content.pm.PackageManager
import com.zalsabex.model.AdRecord
import skin.AgpSkinManager

object EventActionStore {

    var dbHelper: EventDbHelper

    init {
        // Throws unless the app is already set, so first use of this object must come after that
        // setup.
        val application = AgpSkinManager.application ?: throw Exception("should init application")
        // Double-checked under the shared lock so only one helper is created across threads.
        if (EventDbHelper.instance == null) {
            synchronized(EventDbHelper.lock) {
                if (EventDbHelper.instance == null) {
                    EventDbHelper.instance = EventDbHelper(application)
                }
            }
        }
        dbHelper = EventDbHelper.instance!!
    }

    //判断软件包是否安装
    fun isPackageInstalled(packageName: String?): Boolean {
        packageName ?: return false

        val application = AgpSkinManager.application ?: throw Exception("should init application")

        return try {
            application.packageManager.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 插入
     */
    fun insert(info: AdRecord): Long {
        dbHelper.apply {
            // Reopen when closed, since every insert closes the database in finally.
            if (database?.isOpen != true) {
                database = EventDbHelper.instance!!.writableDatabase
            }
        }
        // Same -1 that SQLiteDatabase.insert returns on error.
        var id = -1L;
        try {
            val cv = ContentValues()

            cv.put("adKey", info.adKey)
            cv.put("source", info.source)
            cv.put("siteSet", info.siteSet)
            cv.put("reportAction", info.reportAction)
            cv.put("type", info.type)
            cv.put("bundle", info.bundle)
            cv.put("adDisplayType", info.adDisplayType)
            cv.put("descAd", info.descAd)
            cv.put("material", info.material)
            cv.put("scheme", info.scheme)
            cv.put("downloadUrl", info.downloadUrl)
            cv.put("h5Local", info.h5Local)
            cv.put("adAppName", info.adAppName)
            cv.put("adAppBundle", info.adAppBundle)
            cv.put("adAppVersion", info.adAppVersion)
            cv.put("adAppCompany", info.adAppCompany)
            cv.put("uuid", info.uuid)
            cv.put("time", info.time)

            // Any exception, or a null database, leaves the id at -1.
            id =
                dbHelper.database?.insert("event_action", null, cv) ?: -1;
        } catch (e: Exception) {
            // 插入失败时返回 -1
        } finally {
            dbHelper.closeDatabase()
        }
        return id
    }
}
