/*
 * Saves string config values in the "config" table of one shared ConfigDbHelper, with each row
 * keyed by a group and a key. The constructor creates that helper on first use and keeps it in
 * target, and both save methods cast target back to ConfigDbHelper. Each save runs in one
 * transaction that deletes old rows before inserting new ones.
 */
package data.storage

import android.content.ContentValues
import android.content.Context
import config.ConfigDbHelper
import org.json.JSONObject

class ConfigStore {
    // Holds the config database
    var target: Any? = null

    constructor(ctx: Context) {
        // The outer check skips the lock once the helper exists; the inner check stops two threads
        // that both saw null from building two helpers.
        if (ConfigDbHelper.instance == null) {
            synchronized(ConfigDbHelper.lock) {
                if (ConfigDbHelper.instance == null) {
                    // The application context is used because the helper outlives any single
                    // caller.
                    ConfigDbHelper.instance = ConfigDbHelper(ctx.applicationContext)
                }
            }
        }
        target = ConfigDbHelper.instance
    }

    fun saveConfig(group: String, key: String, value: String) {
        val db = (target as ConfigDbHelper).writableDatabase
        db.beginTransaction()
        try {
            // Deleting first makes the insert replace an earlier row for the same group and key,
            // rather than add a second one.
            db.delete("config", "group_key = ? and key = ?", arrayOf(group, key))
            val cv = ContentValues().apply {
                put("group_key", group)
                put("key", key)
                put("value", value)
            }
            db.insert("config", null, cv)
            // Only reached without an exception; otherwise endTransaction rolls back, so the old
            // row stays and the error is just printed.
            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    fun saveConfigJson(o: JSONObject, group: String) {
        val db = (target as ConfigDbHelper).writableDatabase
        val ite = o.keys()
        db.beginTransaction()
        try {
            // Clears the whole group first, so saving {"a":"1"} over a group holding a and b
            // leaves only a.
            db.delete("config", "group_key = ?", arrayOf(group))
            while (ite.hasNext()) {
                val key = ite.next()

                // Non-string JSON values are stored in their text form, for example 5 becomes "5".
                val value = o.getString(key)
                    val cv = ContentValues().apply {
                        put("group_key", group)
                        put("key", key)
                        put("value", value)
                    }
                    db.insert("config", null, cv)
            }
            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }
}
