package com.dratetia.support.ad.galraTix

import android.content.ContentValues
import android.database.DatabaseUtils
import androidx.annotation.WorkerThread
import app.ad.expiry.GalraTixDbHelper
import app.ad.model.GalraTixModel

/**
 * 广告素材数据库操作
 */
object GalraTixDao {

    /**
     * 是否已初始化
     */
    @JvmField
    var initialized = false

    /**
     * 根据广告sdk查询所有的素材信息
     */
    @JvmStatic
    @WorkerThread
    @Suppress("SENSELESS_COMPARISON")
    fun queryMaterials(sourceType: String): MutableList<GalraTixModel> {
        val dataList = mutableListOf<GalraTixModel>()
        // Locks on the shared Unit object. Every block that also synchronizes on Unit is
        // serialized with this query.
        synchronized(Unit) {
            try {
                val db = GalraTixDbHelper.instance.openWritable()
                // openDatabase is declared non-null but is checked anyway. The suppression
                // silences the compiler warning about this check.
                if (db != null) {
                    val cursor = db.query(
                        "ad_material_info",
                        null,
                        "adSourceType=?",
                        arrayOf(sourceType),
                        null,
                        null,
                        null,
                        null
                    )
                    try {
                    // Rows are copied one by one into models. The column names must match the
                    // ad_material_info table.
                    while (cursor.count > 0 && cursor.moveToNext()) {
                        val contentValue = ContentValues()
                        DatabaseUtils.cursorRowToContentValues(cursor, contentValue)
                        val item = GalraTixModel(
                            contentValue.getAsString("adBundle"),//包名
                            contentValue.getAsString("adName"),//广告名
                            contentValue.getAsString("adDownloadUrl"),//广告下载地址
                            contentValue.getAsString("adIcon"),//广告 icon
                            contentValue.getAsString("adCompany"),//公司名称
                            contentValue.getAsString("adDesc"),//广告描述
                            contentValue.getAsString("adVersion"),//版本
                            contentValue.getAsString("adType"),//广告类型  标记 = 4
                            contentValue.getAsString("adSourceType"),//广告sdk
                            contentValue.getAsString("adFormType"),
                            contentValue.getAsString("savePath"),
                            contentValue.getAsString("createTime"),
                            contentValue.getAsString("adId")
                        )
                        dataList.add(item)
                    }
                    } finally {
                        cursor.close()
                    }
                }
            } catch (e: Exception) {
            } finally {
                // Paired with openDatabase above. It runs even when the query throws.
                GalraTixDbHelper.instance.closeDatabase()
            }
        }
        // An exception is swallowed. The list then holds only the rows read before the failure,
        // and it is empty if the failure came first.
        return dataList
    }
}
