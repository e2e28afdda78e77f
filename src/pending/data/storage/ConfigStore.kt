package data.storage

import android.content.ContentValues
import android.content.Context
import android.graphics.Path
import android.net.Uri
import animation.FloatKeyframeAnimation
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.database.f_2
import config.ConfigDbHelper
import content.TrimPathContent
import org.json.JSONObject
import utils.PathUtils

class ConfigStore {
    // Holds the download database, the badge provider URI, the trim path list or the config database, depending on the constructor used
    var target: Any? = null

    /**
     * Each constructor stores a different kind of object in target. Calling a method meant for
     * another kind fails with ClassCastException.
     */
    constructor(databaseManager: f_2) {
        target = databaseManager
    }

    constructor(mode: Int) {
        // Any mode other than 1 stores the provider URI; only 1 starts an empty trim path list.
        target = if (mode != 1) {
            Uri.parse("content://com.sonymobile.home.resourceprovider/badge")
        } else {
            ArrayList<TrimPathContent?>()
        }
    }

    constructor(ctx: Context) {
        // Double-checked lock so one shared ConfigDbHelper is built. It is given the application
        // context, not the caller's context.
        if (ConfigDbHelper.instance == null) {
            synchronized(ConfigDbHelper.lock) {
                if (ConfigDbHelper.instance == null) {
                    ConfigDbHelper.instance = ConfigDbHelper(ctx.applicationContext)
                }
            }
        }
        target = ConfigDbHelper.instance
    }

    fun addTrimPath(trimPath: TrimPathContent) {
        (target as MutableList<TrimPathContent?>).add(trimPath)
    }

    fun applyTrimPaths(path: Path) {
        // Walks the list from the last added entry to the first, skipping null and hidden entries.
        for (i in (target as List<TrimPathContent?>).size - 1 downTo 0) {
            val trimPath = (target as List<TrimPathContent?>)[i]
            if (trimPath != null && !trimPath.hidden) {
                // Start and end are divided by 100 and offset by 360: start 25, end 75, offset 90
                // give 0.25, 0.75 and 0.25.
                PathUtils.applyTrimPath(
                    path,
                    (trimPath.start as FloatKeyframeAnimation).getFloatValue() / 100.0f,
                    (trimPath.end as FloatKeyframeAnimation).getFloatValue() / 100.0f,
                    (trimPath.offset as FloatKeyframeAnimation).getFloatValue() / 360.0f
                )
            }
        }
    }

    // Returns the downloads of the group with the entry of the same id replaced by the given download
    fun replaceInGroup(group: Int, download: Download): List<Download> {
        val downloads = (target as f_2).w(group) as ArrayList<Download>
        // Only the first entry with a matching id is replaced; with no match the list comes back
        // unchanged.
        val index = downloads.indexOfFirst { it.id == download.id }
        if (index != -1) {
            downloads[index] = download
        }
        return downloads
    }

    fun saveConfig(group: String, key: String, value: String) {
        val db = (target as ConfigDbHelper).writableDatabase
        // Delete and insert share one transaction so the pair is replaced together. On failure
        // nothing is committed, and the error is only printed, not passed to the caller.
        db.beginTransaction()
        try {
            db.delete("config", "group_key = ? and key = ?", arrayOf(group, key))
            val cv = ContentValues().apply {
                put("group_key", group)
                put("key", key)
                put("value", value)
            }
            db.insert("config", null, cv)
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
            // Every key of the group is removed first, so keys missing from o are dropped and an
            // empty o clears the group. Any failure rolls back the delete as well.
            db.delete("config", "group_key = ?", arrayOf(group))
            while (ite.hasNext()) {
                val key = ite.next()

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
