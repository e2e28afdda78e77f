/*
 * Owns the SQLite file that holds ad_material_info and keeps at most one open handle in database,
 * shared by reads and writes. Callers open a handle with openReadable or openWritable, use it,
 * then call closeDatabase. The open methods reuse a handle that is still open and otherwise fetch
 * a fresh one from the shared instance.
 */
package app.ad.expiry

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dratetia.support.ad.CLAd

/**
 * 表 ad_material_info
 */
class GalraTixDbHelper(context: Context) : SQLiteOpenHelper(context, "ad_material_sec.db", null, 1) {

    companion object {
        val instance = GalraTixDbHelper(CLAd.config.application)
    }

    private var database: SQLiteDatabase? = null

    fun openReadable(): SQLiteDatabase? {
        // Locks on the single Unit object, the same lock GalraTixDao takes, so opening and
        // closing never overlap.
        synchronized(Unit) {
            // Only isOpen is checked, so a handle opened by openWritable is returned here too.
            if (database?.isOpen != true) {
                database = instance.readableDatabase
            }
            return database
        }
    }

    fun openWritable(): SQLiteDatabase? {
        synchronized(Unit) {
            if (database?.isOpen != true) {
                database = instance.writableDatabase
            }
            return database
        }
    }

    fun closeDatabase() {
        synchronized(Unit) {
            // Clearing the field makes the next open call fetch a new handle.
            if (this.database?.isOpen == true) {
                this.database?.close()
                this.database = null
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override fun onCreate(db: SQLiteDatabase) {
        //强制删除原表
        db.execSQL("DROP TABLE IF EXISTS ad_material_info;")
        // adBundle is unique, so an insert with CONFLICT_REPLACE replaces the row for an existing
        // bundle instead of adding a second one.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ad_material_info (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "adBundle TEXT unique," +
                    "adName TEXT," +
                    "adDownloadUrl TEXT," +
                    "adIcon TEXT," +
                    "adCompany TEXT," +
                    "adDesc TEXT," +
                    "adVersion TEXT," +
                    "adType TEXT," +
                    "adSourceType TEXT," +
                    "adFormType TEXT," +
                    "savePath TEXT," +
                    "createTime TEXT," +
                    "adId TEXT" +
                    ");"
        )
    }
}
