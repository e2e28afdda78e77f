/*
 * Keeps a local cache of downloaded ad resource files, indexed in the resource_index table.
 * syncResources downloads each entry whose md5 differs from its stored row and replaces that row
 * once the file's md5 checks out. getCachedPaths gathers the rows for the given zone ids, checks
 * each file and its expiry, purges stale rows and returns the keys that remain. Every database use
 * locks on dbHelper and closes the database afterward, so download callbacks and callers never
 * interleave.
 */
package app.ad.resource

import ad.api.AdKind
import ad.api.PreLoadData
import android.content.ContentValues
import android.database.Cursor
import com.dratetia.support.ad.CLAd
import com.dratetia.support.clutils.utils.ImageResolver
import com.dratetia.support.clutils.utils.NetworkUtils
import com.dratetia.support.download.assist.TaskState
import com.dratetia.support.download.entity.DownloadInfo
import app.download.dispatch.DownloadManager
import app.download2.NoOpDownloadListener
import app.ad.model.PreLoadInfo
import java.io.File
import java.io.FileInputStream

/**
 * 广告资源管理。
 *
 * 下载广告物料资源并记录到 resource_index 表中，资源的 md5 变化时重新下载；
 * 按运营位查询时校验文件与过期时间，失效的缓存会被删除。
 */
object ResourceCache {

    /**
     * This is the shared helper and also the lock; each block that opens its database synchronizes
     * on it.
     */
    private val dbHelper = ResourceDbHelper()

    fun syncResources(resource: List<PreLoadInfo>) {
        resource.forEach {
            // needDownload stays false for entries missing a key, md5 or URL, so those are
            // skipped. Otherwise it is true when no row exists, because a null index md5 never
            // equals a non-null one, or when the stored md5 differs.
            var needDownload = false
            if (it.key == null || it.md5 == null || it.resourceURL == null) {
                // 过滤无效数据
            } else {
                val index = queryIndex(it.key)
                needDownload = index?.md5 != it.md5
            }
            if (!needDownload) {
                return@forEach
            }
            // A null or 1 lazy value limits the download to Wi-Fi; any other value downloads on
            // any network.
            if ((it.lazy ?: 1) == 1 && !NetworkUtils.isWifiConnected(CLAd.config.application)) {
                return@forEach
            }
            val downloader = DownloadManager.getInstance()
            val state = downloader.getState(DownloadInfo(it.resourceURL!!, downloader.config.defaultSavePath))
            // Only tasks that are unknown, failed or canceled are started, so a URL that is
            // already queued or running is left alone.
            val canDownload = state == TaskState.UNKNOWN || state == TaskState.FAILED || state == TaskState.CANCELED
            if (!canDownload) {
                // 过滤不可下载的数据
            } else {
                downloader.download(it.resourceURL!!, object : NoOpDownloadListener() {
                    override fun onSuccess(info: DownloadInfo, file: File) {
                        // A missing file or an md5 mismatch ends the callback without touching the
                        // index, so any old row stays and the next sync tries again.
                        if (!file.exists()) {
                            return
                        }
                        // md5校验通过才算下载完成哦
                        if (ImageResolver.Md5Util.md5(FileInputStream(file)) != it.md5) {
                            return
                        }
                        // fileType 1, 2 and 3 map to KindOne, KindTwo and KindThree; any other
                        // value, including null, maps to KindZero.
                        val fileType = when (it.fileType) {
                            1 -> AdKind.KindOne
                            2 -> AdKind.KindTwo
                            3 -> AdKind.KindThree
                            else -> AdKind.KindZero
                        }
                        // Zone ids are joined with commas and the trailing comma is trimmed, e.g.
                        // [3, 7] gives "3,7"; a null or empty list stores an empty string.
                        var zoneIds = ""
                        if (!it.zoneIds.isNullOrEmpty()) {
                            val stringBuilder = StringBuilder()
                            it.zoneIds?.forEach { zoneId ->
                                stringBuilder.append(zoneId).append(",")
                            }
                            zoneIds = stringBuilder.substring(0, stringBuilder.length - 1)
                        }
                        synchronized(dbHelper) {
                            val db = dbHelper.writableDatabase
                            val value = ContentValues()
                            value.put("key", it.key)
                            value.put("url", it.resourceURL)
                            // A missing expiredTime is stored as 0, which getCachedPaths treats as
                            // never expiring.
                            value.put("expireTime", it.expiredTime ?: 0L)
                            value.put("md5", it.md5)
                            value.put("zoneIds", zoneIds)
                            value.put("fileType", fileType.code)
                            value.put("path", file.absolutePath)
                            // resource_index has no unique key, so the old row for this key is
                            // deleted before inserting to keep one row per key.
                            db.delete("resource_index", "key = ?", arrayOf(it.key))
                            db.insert("resource_index", null, value)
                            db.close()
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns the first row for key, or null for a blank key or no match; syncResources compares
     * its md5 to decide whether to download.
     */
    fun queryIndex(key: String?): PreLoadData? {
        if (key.isNullOrBlank()) {
            return null
        }
        synchronized(dbHelper) {
            val db = dbHelper.readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = db.query("resource_index", null, "key = ?", arrayOf(key), null, null, null)
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    return readRow(cursor)
                }
            } finally {
                cursor?.close()
                db.close()
            }
        }
        return null
    }

    /**
     * Returns the keys of valid cached resources tagged with any of ids, joined as "a,b"; the
     * result is empty when ids is empty, nothing matches, or every match is stale.
     */
    fun getCachedPaths(vararg ids: String): String {
        // 拿到所有数据
        val preList = ArrayList<PreLoadData>()
        synchronized(dbHelper) {
            val db = dbHelper.readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = db.query("resource_index", null, null, null, null, null, null)
                if (cursor != null && cursor.count != 0) {
                    while (cursor.moveToNext()) {
                        preList.add(readRow(cursor))
                    }
                }
            } finally {
                db.close()
                cursor?.close()
            }
        }
        // 按运营位过滤数据
        val filterList = ArrayList<PreLoadData>()
        if (preList.isNotEmpty() && ids.isNotEmpty()) {
            // Zone ids are compared as whole comma-separated tokens, so "3,7" matches 7 but not
            // 77; a row tagged with several requested ids is added only once.
            ids.forEach zoneId@{ zoneId ->
                preList.forEach preList@{ preLoadData ->
                    if (preLoadData.zoneIds.split(",").contains(zoneId) && !filterList.contains(preLoadData)) {
                        filterList.add(preLoadData)
                    }
                }
            }
        }
        if (filterList.isEmpty()) {
            return ""
        }
        // 校验文件
        val stringBuilder = StringBuilder()
        val deprecationList = ArrayList<PreLoadData>()
        filterList.forEach {
            val file = File(it.path)
            // A missing file, a path that is not a file, or an md5 mismatch marks the row stale
            // and deletes the file.
            if (!file.exists() || !file.isFile || ImageResolver.Md5Util.md5(FileInputStream(file)) != it.md5) {
                file.delete()
                deprecationList.add(it)
                return@forEach
            }
            // expiredTime is in seconds and 0 means no expiry; e.g. a value of 100 expires once
            // the clock reaches 100000 ms.
            if (it.expiredTime != 0L && System.currentTimeMillis() >= it.expiredTime * 1000) {
                file.delete()
                deprecationList.add(it)
                return@forEach
            }
            stringBuilder.append(it.key).append(",")
        }
        // 删除弃用缓存
        if (deprecationList.isNotEmpty()) {
            synchronized(dbHelper) {
                val db = dbHelper.writableDatabase
                // All stale rows are deleted in one transaction; afterward any download still
                // tracked for their URLs is canceled.
                db.beginTransaction()
                deprecationList.forEach {
                    db.delete("resource_index", "key = ?", arrayOf(it.key))
                }
                db.setTransactionSuccessful()
                db.endTransaction()
                db.close()
            }
            deprecationList.forEach {
                DownloadManager.getInstance().cancel(it.resourceUrl)
            }
        }
        // 这里的数据格式是：key1,key2,key3
        return if (stringBuilder.isNotEmpty()) stringBuilder.substring(0, stringBuilder.length - 1) else ""
    }

    /**
     * Maps the cursor's current row to PreLoadData; fileType is read as a string and matched
     * against "1", "2" and "3", with anything else giving KindZero.
     */
    private fun readRow(cursor: Cursor): PreLoadData {
        val key = cursor.getString(cursor.getColumnIndex("key"))
        val url = cursor.getString(cursor.getColumnIndex("url"))
        val md5 = cursor.getString(cursor.getColumnIndex("md5"))
        val expireTime = cursor.getLong(cursor.getColumnIndex("expireTime"))
        val fileType = when (cursor.getString(cursor.getColumnIndex("fileType"))) {
            "1" -> AdKind.KindOne
            "2" -> AdKind.KindTwo
            "3" -> AdKind.KindThree
            else -> AdKind.KindZero
        }
        val zoneIds = cursor.getString(cursor.getColumnIndex("zoneIds"))
        val path = cursor.getString(cursor.getColumnIndex("path"))
        return PreLoadData(key, url, md5, expireTime, fileType, zoneIds, path)
    }

}
