package db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.branonex.valbevia.model.AnalyticsEvent

/** The ad-statistics events waiting for upload, in a small SQLite table. */
class AdEventDbUtils private constructor(context: Context) :
    SQLiteOpenHelper(context, "valbevia_events.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, ad_id TEXT, time TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    @Synchronized
    fun insert(event: AnalyticsEvent) {
        val values = ContentValues()
        values.put("type", event.type)
        values.put("ad_id", event.adId)
        values.put("time", event.time)
        writableDatabase.insert("event", null, values)
    }

    @Synchronized
    fun count(): Int = writableDatabase.rawQuery("SELECT COUNT(*) FROM event", null).use {
        if (it.moveToFirst()) it.getInt(0) else 0
    }

    @Synchronized
    fun queryAll(): MutableList<AnalyticsEvent> {
        val events = ArrayList<AnalyticsEvent>()
        writableDatabase.query("event", arrayOf("type", "ad_id", "time"), null, null, null, null, "id").use {
            while (it.moveToNext()) events.add(AnalyticsEvent(it.getString(0), it.getString(1), it.getString(2)))
        }
        return events
    }

    @Synchronized
    fun clear() {
        writableDatabase.delete("event", null, null)
    }

    companion object {
        @Volatile
        private var instance: AdEventDbUtils? = null

        @JvmStatic
        fun getInstance(context: Context): AdEventDbUtils =
            instance ?: synchronized(this) {
                instance ?: AdEventDbUtils(context.applicationContext).also { instance = it }
            }
    }
}
