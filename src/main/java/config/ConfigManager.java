/*
 * Fetches a group of remote configuration values in the background, stores them in the SQLite
 * config table, and delivers the stored group to a callback on the main thread. loadConfig
 * resolves a project name and skips a repeat fetch of the same key within 20 seconds. A worker
 * thread then requests the config, decrypts and saves it, optionally fetches and stores a second
 * payload, reads the group back and posts it to mainHandler. mainHandler looks up the callback
 * registered for that group, invokes it once and removes it. queryValue and getLong read single
 * values synchronously and need storage, which loadConfig sets.
 */
package config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.dratetia.support.clutils.helper.HttpRequest;
import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.clutils.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import data.storage.ConfigStore;

public class ConfigManager {

    public static volatile ConfigManager instance;

    /**
     * Double-checked locking on the class; the volatile field keeps other threads from seeing a
     * half-built instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public ConfigStore storage;

    /**
     * Maps each group key to the uptime in milliseconds at which its last fetch was started, used
     * to throttle loadConfig.
     */
    public final Map<String, Long> lastFetchTimes = new HashMap<>();
    /**
     * Callbacks keyed by group; each is used at most once, since the handler removes the entry
     * after delivering.
     */
    public final Map<String, ConfigCallback> callbacks = new HashMap<>();
    /**
     * When true, the worker also fetches a second payload and stores its entries under the same
     * group.
     */
    public boolean aocEnabled = false;

    public final Handler mainHandler;
    public ConfigManager() {
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 carries an Object array holding the group key and its result map from
                // the loadConfig worker.
                if (msg.what == 1) {
                    // 查询配置完成
                    Object[] args = (Object[]) msg.obj;
                    if (args != null && args.length >= 2) {
                        String groupKey = (String) args[0];
                        ConfigCallback callback = callbacks.get(groupKey);
                        if (callback != null) {
                            callback.onConfigLoaded((Map<String,String>) args[1]);
                        }
                        // The entry is removed even when no callback was registered, so a callback
                        // added after delivery waits for the next load.
                        callbacks.remove(groupKey);
                    }
                }
            }
        };
    }

    /**
     * Returns the value of the first row matching group and key, or null when storage is unset, no
     * row matches or the query throws.
     */
    public String queryValue(String groupKey, String key) {
        if (storage == null) {
            return null;
        }
        SQLiteDatabase db = ((ConfigDbHelper) storage.getTarget()).getWritableDatabase();
        Cursor cursor = null;
        String value = null;
        try {
            cursor = db.rawQuery("select * from config where group_key = ? and `key` = ? ",
                    new String[] { groupKey, key });
            if (cursor.moveToNext()) {
                ContentValues contentValues = new ContentValues(cursor.getColumnCount());
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                value = contentValues.getAsString("value");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Reads from the common group; a missing value or non-numeric text yields -1, e.g. null or
     * "abc" both give -1.
     */
    public long getLong(String key){
        String longStr = queryValue("common", key);
        long result = -1L;
        try {
            result = Long.valueOf(longStr);
        } catch (Exception ignore) {}
        return result;
    }

    /**
     * Base64-decodes the text and decrypts it with AES in CBC mode, using a fixed 16-byte IV and a
     * 32-byte key built from a fixed string's UTF-8 bytes, which are padded with zero bytes or cut
     * at 32. Returns null if the cipher cannot be set up, because setup errors are swallowed;
     * errors from decoding or doFinal propagate to the caller.
     */
    public final String decrypt(String content) throws Throwable {
        Cipher cipher= null;
        try {
            byte[] keys = new byte[32];

            try {
                byte[] keysByte = "CONFIG_AES_KEY_PLACEHOLDER".getBytes("UTF-8");

                for (int i = 0; i < 32; i++) {
                    if (i < keysByte.length) {
                        keys[i] = keysByte[i];
                    } else {
                        keys[i] = 0;
                    }
                }
            } catch (UnsupportedEncodingException ignore) {}

            SecretKeySpec spec = new SecretKeySpec(keys, "AES");
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // 初始化向量
            cipher.init(Cipher.DECRYPT_MODE, spec, ivSpec);
        } catch (Exception ignore) {}

        if (cipher != null) {
            // NO_WRAP decoding expects text without line breaks; the plaintext is built with the
            // platform default charset.
            byte[] bs = Base64.decode(content.getBytes(), Base64.NO_WRAP);
            byte[] decrypted = cipher.doFinal(bs);
            String data = new String(decrypted);
            if(Logger.enabled) {
                Logger.debug(data);
            }
            return data;
        }
        return null;
    }

    /**
     * Sets storage, so queryValue works only after the first call here; a null context or empty
     * key returns without fetching or calling back.
     */
    public void loadConfig(final Context appContext, final String key) {
        if (appContext == null || TextUtils.isEmpty(key)) {
            return;
        }
        this.storage = new ConfigStore(appContext);
        String project = null;
        String bundle = appContext.getPackageName();

        // Several known package names map directly to fixed project names. Other apps use manifest
        // metadata, then the app name with two aliases, and finally a default project.
        if (TextUtils.equals("cn.branonex.dratetia", bundle)) {
            project = "dratetia";
        } else if (TextUtils.equals("cn.branonex.wzsearch", bundle)) {
            project = "chaweizhang";
        } else if (TextUtils.equals("cn.branonex.drivingtest", bundle)) {
            project = "kaojiazhao";
        } else if (TextUtils.equals("com.fzcx.supercoach.assistant", bundle)) {
            project = "supercoach";
        } else  if (TextUtils.equals("cn.branonex.chelunheadline", bundle)) {
            project = "headline";
        } else {
            project = DeviceUtils.getMetaData(appContext, "clconfig_project_name",null);
            if(TextUtils.isEmpty(project)){
                project = DeviceUtils.getAppName(appContext);
                if (TextUtils.equals("DrivingTest", project)) {
                    project = "kaojiazhao";
                } else if (TextUtils.equals("QueryViolations", project)) {
                    project = "chaweizhang";
                }
            }
        }
        if (TextUtils.isEmpty(project)) {
            project = "chaweizhang";
        }
        final String projectName = project;
        final String bundle_f = appContext.getPackageName();

        // Throttle: a key fetched less than 20 seconds ago by uptime returns at once with no
        // callback. For example, a call at 5,000 ms after one at 0 ms is skipped, while one at
        // 25,000 ms proceeds. The time is recorded right after the worker starts, not when it
        // finishes, so a second call during a slow fetch is also skipped.
        Long lastFetchTime = lastFetchTimes.get(key);
        if (lastFetchTime != null) {
            if (SystemClock.uptimeMillis() - lastFetchTime.longValue() > TimeUnit.SECONDS.toMillis(20)) {
            } else {
                return;
            }
        }

        // Network, disk and parsing work runs on a new plain thread for each call; loadConfig
        // itself returns at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    StringBuilder url = new StringBuilder();
                    url.append("https://config.example/app/config?")
                            .append("project=").append(projectName)
                            .append("&").append("key=").append(key);
                    // A stored update_time from an earlier response is appended when present.
                    String updateTime = ConfigManager.this.queryValue("__local__", "update_time");
                    if (updateTime != null && updateTime.length() > 0) {
                        url.append("&").append("update_time=").append(updateTime);
                    }
                    HttpRequest request = new HttpRequest(url.toString(), "GET");
                    request.getConnection()
                            .setConnectTimeout(10000);
                    request.getConnection()
                            .setReadTimeout(10000);
                    // Non-200 responses disconnect and go straight to the optional second fetch
                    // and the read-back, so the callback still receives whatever is already
                    // stored.
                    if (200 == request.code()) {
                        String response = request.body();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject responseObj = new JSONObject(response);
                            int code = responseObj.getInt("code");
                            // On code 1, the config is decrypted, parsed and saved under the
                            // group, and the new update_time is stored under the local group. Any
                            // other code deletes every stored row of this group, so the callback
                            // then gets an empty map unless the second payload refills it.
                            if (code == 1) {
                                JSONObject dataObj = responseObj.getJSONObject("data");
                                if (dataObj != null) {
                                    if (dataObj.has("config")) {
                                        String configJsonStr = dataObj.getString("config");
                                        String data = decrypt(configJsonStr);
                                        JSONObject configObj = new JSONObject(data);
                                        ConfigManager.this.storage.saveConfigJson(configObj,key);
                                        String updateT = dataObj.optString("update_time", null);
                                        if (updateT != null) {
                                            ConfigManager.this.storage.saveConfig("__local__", "update_time", updateT);
                                        }
                                    }
                                }
                            } else {
                                try {
                                    ((ConfigDbHelper) ConfigManager.this.storage.getTarget()).getWritableDatabase()
                                            .delete("config", " group_key = ?", new String[] { key });
                                } catch (Throwable tr) {
                                    tr.printStackTrace();
                                }
                            }
                        }
                    } else {
                        request.getConnection().disconnect();
                    }
                } catch (Throwable tr) {
                    // Network, JSON or decryption failures are only logged; the read-back and
                    // callback still run.
                    if(Logger.enabled) {
                        Logger.error(tr);
                    }
                }

                if (aocEnabled) {
                    JSONObject aocObj = null;
                    try {
                        String url = new StringBuilder().append("https://aoc.example/common/aocNew?")
                                .append("bundle=").append(bundle_f)
                                .append("&").append("app=")
                                .append(DeviceUtils.getAppName(appContext))
                                .toString();
                        HttpRequest request = new HttpRequest(url, "GET");
                        request.getConnection()
                                .setConnectTimeout(10000);
                        request.getConnection()
                                .setReadTimeout(10000);
                        if (200 == request.code()) {
                            String response = request.body();
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject result = new JSONObject(response);
                                if (result.getInt("code") == 0) {
                                    String pathData = result.getString("data");
                                    if (!TextUtils.isEmpty(pathData)) {
                                        // The payload is Base64-decoded and each byte is bitwise
                                        // inverted before being parsed as JSON.
                                        byte[] bs = Base64.decode(pathData.getBytes(), Base64.DEFAULT);
                                        byte[] decrypt = new byte[bs.length];
                                        for (int i = 0; i < bs.length; i++ ) {
                                            decrypt[i] = (byte) (~bs[i]);
                                        }
                                        String data = new String(decrypt);
                                        aocObj = new JSONObject(data);
                                    }
                                }
                            }
                        } else {
                            request.getConnection().disconnect();
                        }
                    } catch (Throwable throwable) {
                        if (Logger.enabled) {
                            Logger.error(throwable);
                        }
                    }
                    // Each entry replaces any row with the same group and key inside one
                    // transaction; if any step throws, the transaction is not marked successful
                    // and endTransaction rolls it all back.
                    if (aocObj != null) {
                        SQLiteDatabase writableDatabase = ((ConfigDbHelper) ConfigManager.this.storage.getTarget()).getWritableDatabase();
                        writableDatabase.beginTransaction();
                        try {
                            Iterator<String> it = aocObj.keys();
                            while (it.hasNext()) {
                                String k = it.next();
                                String jsonValue = aocObj.getString(k);
                                ContentValues values = new ContentValues();
                                values.put("group_key", key);
                                values.put("key", k);
                                values.put("value", jsonValue);
                                writableDatabase.delete("config", "group_key = ? and key = ?", new String[] { key, k });
                                writableDatabase.insert("config", null, values);
                            }
                            writableDatabase.setTransactionSuccessful();
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        } finally {
                            writableDatabase.endTransaction();
                        }
                    }
                }

                // Reads back every row of the group, whatever the fetches did, and posts the map
                // to mainHandler so the callback runs on the main thread. Duplicate keys keep the
                // last row the cursor returns.
                Object[] obj = new Object[2];
                obj[0] = key;

                SQLiteDatabase db = ((ConfigDbHelper) ConfigManager.this.storage.getTarget()).getWritableDatabase();
                Map<String, String> results = new HashMap();
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("select * from config where group_key = ?",
                            new String[] { key });
                    while (cursor.moveToNext()) {
                        ContentValues contentValues = new ContentValues(cursor.getColumnCount());
                        DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                        String valueKey = contentValues.getAsString("key");
                        String value = contentValues.getAsString("value");

                        results.put(valueKey, value);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                obj[1] = results;
                Message.obtain(ConfigManager.this.mainHandler, 1, obj).sendToTarget();
            }
        }
        ).start();
        this.lastFetchTimes.put(key, SystemClock.uptimeMillis());
    }
}
