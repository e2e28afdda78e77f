/*
 * Opens an SQLite database holding a single config table of group, key and value text rows,
 * created on first open. It also exposes a static lock object and a volatile instance field.
 */
package config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDbHelper extends SQLiteOpenHelper {

    private static final String NAME = "clconfig_db_config_v1.sqlite";
    private static final int VERSION = 1;

    public static final Object lock = new Object();

    public static volatile ConfigDbHelper instance;

    public ConfigDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            db.beginTransaction();
            // group_key and key are not declared unique, so ConfigManager deletes any matching row
            // before inserting a replacement.
            db.execSQL("CREATE TABLE 'config' " +
                    "('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "'group_key' TEXT NOT NULL, " +
                    "'key' TEXT NOT NULL , " +
                    "'value' TEXT)");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
