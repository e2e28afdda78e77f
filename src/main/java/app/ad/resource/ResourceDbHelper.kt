/*
 * Opens the ad_resource SQLite database at version 2, which holds resource_index for ResourceCache
 * and also video_play_record.
 */
package app.ad.resource

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dratetia.support.ad.CLAd

class ResourceDbHelper : SQLiteOpenHelper(CLAd.config.application, "ad_resource", null, 2) {

    /**
     * A fresh install creates both tables directly; resource_index has no primary key, so callers
     * must keep each key unique.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE 'resource_index'(\n" +
                    "'key' VARCHAR NOT NULL,\n" +
                    "'url' VARCHAR NOT NULL,\n" +
                    "'expireTime' NUMERIC NOT NULL,\n" +
                    "'md5' VARCHAR NOT NULL,\n" +
                    "'zoneIds' VARCHAR,\n" +
                    "'fileType' VARCHAR NOT NULL,\n" +
                    "'path' VARCHAR NOT NULL\n" +
                    ")"
        )
        db.execSQL(
            "CREATE TABLE 'video_play_record'(\n" +
                    "'md5' VARCHAR PRIMARY KEY,\n" +
                    "'times' INTEGER NOT NULL\n" +
                    ")"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 databases lack video_play_record, so upgrading from them creates only that
        // table; onCreate does not run on upgrade.
        if (oldVersion < 2) {
            db.execSQL(
                "CREATE TABLE 'video_play_record'(\n" +
                        "'md5' VARCHAR PRIMARY KEY,\n" +
                        "'times' INTEGER NOT NULL\n" +
                        ")"
            )
        }
    }

}
