/*
 * Reads and writes AdStatusInfo records in the ad_download_info table through the shared
 * AdDatabaseHelper. Every operation takes the Unit lock, opens the cached handle, runs one query
 * or write and closes the handle in finally, so no connection stays open between calls. Exceptions
 * are swallowed. In that case loadAll returns whatever rows it had already read, and the write
 * methods return false. A true result only means nothing threw.
 */
package ad.download.store

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import androidx.annotation.WorkerThread
import com.zalsabex.model.AdStatusInfo
import com.wellenex.skin.opt.data.DownloadAppData

object AdDownloadStore {
    /**
     * This is a var, so the helper can be swapped, and each call reads the current value.
     */
    var helper = AdDatabaseHelper.instance

    @WorkerThread
    fun loadAll(): MutableList<AdStatusInfo> {
        val result = mutableListOf<AdStatusInfo>()
        // Holding the lock across open, read and close stops another store call from closing the
        // shared handle in the middle of a query.
        synchronized(Unit) {
            var cursor: Cursor? = null
            try {
                val db = helper.openReadable()
                cursor = db?.query(AdDatabaseHelper.TABLE, null, null, null, null, null, null, null)
                // The count check comes before the !!, so an empty table or a null handle (null
                // cursor, count 0) ends the loop without a dereference.
                while ((cursor?.count ?: 0) > 0 && cursor!!.moveToNext()) {
                    val values = ContentValues()
                    // Copying the row into ContentValues lets each column be read by name, and a
                    // NULL column comes back as null.
                    DatabaseUtils.cursorRowToContentValues(cursor, values)
                    val taskId = values.getAsString("taskId")
                    // DownloadAppData turns the stored state text back into a task state. update
                    // and insert write that text from data.state.state.
                    val state = DownloadAppData.parseAdTaskState(values.getAsString("state"))
                    val packageName = values.getAsString("packageName")
                    val appName = values.getAsString("appName")
                    val iconUrl = values.getAsString("iconUrl")
                    val downloadUrl = values.getAsString("downloadUrl")
                    val sdkPath = values.getAsString("sdkPath")
                    val manualPath = values.getAsString("manualPath")
                    val nextRewardTime = values.getAsString("nextRewardTime")
                    val expirationTime = values.getAsString("expirationTime")
                    val localOpenTime = values.getAsString("localOpenTime")
                    AdStatusInfo(
                        taskId,
                        state,
                        packageName,
                        appName,
                        iconUrl,
                        downloadUrl,
                        sdkPath,
                        manualPath,
                        nextRewardTime,
                        expirationTime,
                        localOpenTime
                    ).let { result.add(it) }
                }
            } catch (ignored: Exception) {

            } finally {
                // Because the database is closed here, the next call reopens it through the
                // helper.
                cursor?.close()
                helper.closeDatabase()
            }
        }
        return result
    }

    @WorkerThread
    fun deleteAd(taskId: String): Boolean {
        synchronized(Unit) {
            try {
                val db = helper.openWritable()
                // Success does not depend on how many rows matched, so deleting an unknown taskId
                // still returns true.
                db?.delete(AdDatabaseHelper.TABLE, "taskId=?", arrayOf(taskId))
            } catch (ignored: Exception) {
                return false
            } finally {
                helper.closeDatabase()
            }
            return true
        }
    }

    @WorkerThread
    fun update(data: AdStatusInfo): Boolean {
        synchronized(Unit) {
            try {
                val db = helper.openWritable()
                val values = ContentValues()
                values.put("taskId", data.taskId)
                values.put("state", data.state.state)
                values.put("packageName", data.packageName)
                values.put("appName", data.appName)
                values.put("iconUrl", data.iconUrl)
                values.put("downloadUrl", data.downloadUrl)
                values.put("sdkPath", data.sdkPath)
                values.put("manualPath", data.manualPath)
                values.put("nextRewardTime", data.nextRewardTime)
                values.put("expirationTime", data.expirationTime)
                values.put("localOpenTime", data.localOpenTime)

                // Rows are matched by taskId. If none matches, nothing is inserted and the method
                // still returns true.
                db?.update(AdDatabaseHelper.TABLE, values, "taskId=?", arrayOf(data.taskId))
            } catch (ignored: Exception) {
                return false
            } finally {
                helper.closeDatabase()
            }
            return true
        }
    }

    @WorkerThread
    fun insert(data: AdStatusInfo): Boolean {
        synchronized(Unit) {
            try {
                val db = helper.openWritable()
                val values = ContentValues()
                values.put("taskId", data.taskId)
                values.put("state", data.state.state)
                values.put("packageName", data.packageName)
                values.put("appName", data.appName)
                values.put("iconUrl", data.iconUrl)
                values.put("downloadUrl", data.downloadUrl)
                values.put("sdkPath", data.sdkPath)
                values.put("manualPath", data.manualPath)
                values.put("nextRewardTime", data.nextRewardTime)
                values.put("expirationTime", data.expirationTime)
                values.put("localOpenTime", data.localOpenTime)

                // Because the taskId column is UNIQUE, CONFLICT_REPLACE deletes any existing row
                // with the same taskId and then inserts this one, which gets a new _id. This makes
                // insert act as an upsert.
                db?.insertWithOnConflict(
                    AdDatabaseHelper.TABLE,
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } catch (e: Exception) {
                return false
            } finally {
                helper.closeDatabase()
            }

            return true
        }
    }
}
