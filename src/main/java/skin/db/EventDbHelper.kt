package skin.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The ad event-action database (table `event_action`, one row an ad record). [database] is the
 * open handle that [EventActionStore] writes through and closes after each insert.
 */
class EventDbHelper(context: Context) : SQLiteOpenHelper(context, "event_action.db", null, 1) {

    var database: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE event_action (id INTEGER PRIMARY KEY AUTOINCREMENT, adKey TEXT, source TEXT, " +
                "siteSet TEXT, reportAction TEXT, type TEXT, bundle TEXT, adDisplayType TEXT, descAd TEXT, " +
                "material TEXT, scheme TEXT, downloadUrl TEXT, h5Local TEXT, adAppName TEXT, adAppBundle TEXT, " +
                "adAppVersion TEXT, adAppCompany TEXT, uuid TEXT, time INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun closeDatabase() {
        database?.close()
        database = null
    }

    companion object {
        @JvmField
        var instance: EventDbHelper? = null

        @JvmField
        val lock = Any()
    }
}
