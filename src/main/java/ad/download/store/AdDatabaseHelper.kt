/*
 * Defines the SQLite table for ad download records and caches one open handle to it. openReadable
 * and openWritable fill the same database field from the companion instance, and closeDatabase
 * closes and clears it. All three lock on Unit, which is the same monitor AdDownloadStore holds,
 * so its nested calls simply re-enter it.
 */
package ad.download.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import skin.AgpSkinManager

/**
 * This caches one shared connection in database. The store opens it per call and closes it
 * afterwards, all under the Unit lock.
 */
class AdDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
    var database: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE;")
        // taskId is UNIQUE, which lets AdDownloadStore.insert replace a row that has the same
        // taskId. Every data column, the times included, is stored as TEXT.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "taskId TEXT unique," +
                    "state TEXT," +
                    "packageName TEXT," +
                    "appName TEXT," +
                    "iconUrl TEXT," +
                    "downloadUrl TEXT," +
                    "sdkPath TEXT," +
                    "manualPath TEXT," +
                    "nextRewardTime TEXT," +
                    "expirationTime TEXT," +
                    "localOpenTime TEXT" +
                    ");"
        )
    }


    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun openReadable(): SQLiteDatabase? {
        synchronized(Unit) {
            // A cached handle that has been closed is replaced, so callers never get a closed
            // handle from here.
            if (database == null || !database!!.isOpen) {
                database = instance.readableDatabase
            }
            return database
        }
    }

    fun openWritable(): SQLiteDatabase? {
        synchronized(Unit) {
            if (database == null || !database!!.isOpen) {
                database = instance.writableDatabase
            }
            return database
        }
    }

    fun closeDatabase() {
        synchronized(Unit) {
            if (database?.isOpen == true) {
                database?.close()
                database = null
            }
        }
    }


    companion object {
        private const val DB_NAME = "ad_opt_sec.db"
        private const val DB_VERSION = 1
        const val TABLE = "ad_download_info"
        val instance: AdDatabaseHelper = run {
            // Throws while the companion initialises if AgpSkinManager.application is still null,
            // so the application must be set before first use.
            val context = AgpSkinManager.application ?: throw Exception("should init application")
            AdDatabaseHelper(context)
        }
    }


}
