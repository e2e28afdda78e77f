/*
 * Stores and reads ad material records, one row per adBundle, in the ad_material_info table kept
 * by GalraTixDbHelper. Each method takes the lock on Unit, opens a handle from dbHelper, does one
 * query or change, and closes the handle in finally, so no handle stays open between calls. Read
 * methods copy each cursor row into ContentValues and rebuild a GalraTixModel from its thirteen
 * text columns. Exceptions are caught and swallowed: writes then report false, and reads keep
 * whatever they built before the failure.
 */
package app.ad.expiry

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import androidx.annotation.WorkerThread
import app.ad.model.GalraTixModel

/**
 * 广告库表 ad_material_info
 */
object GalraTixDao {

    /**
     * A var, so another helper can be assigned; every method here reaches the database only
     * through it.
     */
    var dbHelper = GalraTixDbHelper.instance

    @WorkerThread
    fun insert(info: GalraTixModel): Boolean {
        var success = false
        // The same Unit lock is taken again inside openWritable and closeDatabase; JVM monitors
        // are reentrant, so that nesting does not block, and the four methods here never run at
        // the same time as each other.
        synchronized(Unit) {
            try {
                val db = dbHelper.openWritable()
                val values = ContentValues()
                values.put("adBundle", info.adBundle)
                values.put("adName", info.adName)
                values.put("adDownloadUrl", info.adDownloadUrl)
                values.put("adIcon", info.adIcon)
                values.put("adCompany", info.adCompany)
                values.put("adDesc", info.adDesc)
                values.put("adVersion", info.adVersion)
                values.put("adType", info.adType)
                values.put("adSourceType", info.adSourceType)
                values.put("adFormType", info.adFormType)
                values.put("savePath", info.savePath)
                values.put("createTime", info.createTime)
                values.put("adId", info.adId)
                // With CONFLICT_REPLACE and the unique adBundle column, inserting a bundle that is
                // already stored deletes the old row and writes this one. A second insert of
                // bundle A therefore leaves one row for A, holding the new values and a new _id.
                db?.insertWithOnConflict(
                    "ad_material_info",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                // Set only when no exception was thrown above; the empty catch leaves it false.
                success = true
            } catch (e: Exception) {
            } finally {
                // Runs on success and failure alike, so the next call starts by reopening the
                // database.
                dbHelper.closeDatabase()
            }
        }
        return success
    }

    @WorkerThread
    fun findByBundle(adBundle: String): GalraTixModel? {
        var data: GalraTixModel? = null
        synchronized(Unit) {
            try {
                val db = dbHelper.openReadable()
                if (db != null) {
                    db.query(
                        "ad_material_info",
                        null,
                        "adBundle=?",
                        arrayOf(adBundle),
                        null,
                        null,
                        null,
                        null
                    ).use { cursor ->

                    if (cursor.count > 0 && cursor.moveToNext()) {
                        // Only the first row is read; adBundle is unique, so at most one row can
                        // match.
                        val values = ContentValues()
                        DatabaseUtils.cursorRowToContentValues(cursor, values)

                        // This local adBundle shadows the parameter and holds the stored column
                        // value.
                        val adBundle = values.getAsString("adBundle")
                        val adName = values.getAsString("adName")
                        val adDownloadUrl = values.getAsString("adDownloadUrl")
                        val adIcon = values.getAsString("adIcon")
                        val adCompany = values.getAsString("adCompany")
                        val adDesc = values.getAsString("adDesc")
                        val adVersion = values.getAsString("adVersion")
                        val adType = values.getAsString("adType")
                        val adSourceType = values.getAsString("adSourceType")
                        val adFormType = values.getAsString("adFormType")
                        val savePath = values.getAsString("savePath")
                        val createTime = values.getAsString("createTime")
                        val adId = values.getAsString("adId")

                        // Arguments are positional, so they must stay in the same order as the
                        // model's constructor parameters.
                        data = GalraTixModel(
                            adBundle,
                            adName,
                            adDownloadUrl,
                            adIcon,
                            adCompany,
                            adDesc,
                            adVersion,
                            adType,
                            adSourceType,
                            adFormType,
                            savePath,
                            createTime,
                            adId
                        )
                    }
                    }
                }
            } catch (e: Exception) {
            } finally {
                dbHelper.closeDatabase()
            }
        }

        return data
    }

    @WorkerThread
    fun loadAll(): MutableList<GalraTixModel> {
        // Stays empty when the table has no rows or the query fails before the first row is read.
        val data = mutableListOf<GalraTixModel>()
        synchronized(Unit) {
            try {
                val db = dbHelper.openReadable()
                if (db != null) {
                    db.query(
                        "ad_material_info",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    ).use { cursor ->

                    while (cursor.count > 0 && cursor.moveToNext()) {
                        val values = ContentValues()
                        DatabaseUtils.cursorRowToContentValues(cursor, values)

                        // The query sets no ORDER BY, so the list order is whatever SQLite
                        // returns.
                        val adBundle = values.getAsString("adBundle")
                        val adName = values.getAsString("adName")
                        val adDownloadUrl = values.getAsString("adDownloadUrl")
                        val adIcon = values.getAsString("adIcon")
                        val adCompany = values.getAsString("adCompany")
                        val adDesc = values.getAsString("adDesc")
                        val adVersion = values.getAsString("adVersion")
                        val adType = values.getAsString("adType")
                        val adSourceType = values.getAsString("adSourceType")
                        val adFormType = values.getAsString("adFormType")
                        val savePath = values.getAsString("savePath")
                        val createTime = values.getAsString("createTime")
                        val adId = values.getAsString("adId")

                        data.add(
                            GalraTixModel(
                                adBundle,
                                adName,
                                adDownloadUrl,
                                adIcon,
                                adCompany,
                                adDesc,
                                adVersion,
                                adType,
                                adSourceType,
                                adFormType,
                                savePath,
                                createTime,
                                adId
                            )
                        )
                    }
                    }
                }
            } catch (e: Exception) {
            } finally {
                dbHelper.closeDatabase()
            }
        }

        // If an exception is thrown partway through, the rows added before it are still returned.
        return data
    }

    @WorkerThread
    fun deleteByBundle(adBundle: String): Boolean {
        var success = false
        synchronized(Unit) {
            try {
                val db = dbHelper.openWritable()
                // A bundle with no stored row deletes nothing and still ends with success true,
                // since only an exception keeps success from being set.
                db?.delete("ad_material_info", "adBundle=?", arrayOf(adBundle))
                success = true
            } catch (e: Exception) {
            } finally {
                dbHelper.closeDatabase()
            }
        }
        return success
    }
}
