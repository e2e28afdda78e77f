/*
 * Keeps the last stored location fix in a lazily created preferences store and exposes it as
 * LiveData. getPrefs builds the store once, and every getter reads through it. getLocationLiveData
 * creates its LiveData once, seeded from the stored values. LocationService writes each new fix
 * into the same keys and into both LiveData holders.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import prefs.PrefsWrapper;

public class LocationCache {

    /**
     * Set by LocationService on each good fix; unlike locationLiveData, it is never seeded from
     * stored values.
     */
    public static final MutableLiveData<LocationInfo> locationUpdates = new MutableLiveData<>();
    public static final Object lock;
    public static MutableLiveData<LocationInfo> locationLiveData;
    public static PrefsWrapper securePrefs;

    static {
        // Instance created at class load and never kept.
        new MutableLiveData<>();
        lock = new Object();
    }

    @Nullable
    public static String getCity(Context context) {
        return getPrefs(context).getString("pre_location_city", null);
    }

    public static String getCityCode(Context context) {
        return getPrefs(context).getString("pre_location_city_code", "");
    }

    private static Context getContext(Context context) {
        return context;
    }

    @NonNull
    public static LiveData<LocationInfo> getLocationLiveData(Context context) {
        if (locationLiveData == null) {
            synchronized (lock) {
                // Second check under the lock, so two first callers racing here create only one
                // LiveData.
                if (locationLiveData == null) {
                    LocationInfo val = null;
                    locationLiveData = new MutableLiveData<>();
                    // Stored values are used only when a city code was saved; with none, the
                    // LiveData starts with a null value.
                    if (!TextUtils.isEmpty(getCityCode(context))) {
                        val = new LocationInfo(
                                context != null ? getPrefs(context).getLong("pre_location_update_time", 0) : 0,
                                getPrefs(context).getString("pre_location_country", null),
                                getPrefs(context).getString("pre_location_province", null),
                                getCity(context),
                                getCityCode(context),
                                getPrefs(context).getString("pre_location_district", null),
                                getPrefs(context).getString("pre_location_adcode", ""),
                                getPrefs(context).getString("pre_location_address", ""),
                                getPrefs(context).getString("pre_location_street", null),
                                getPrefs(context).getString("pre_location_poiname", null),
                                getPrefs(context).getString("pre_location_lat", ""),
                                getPrefs(context).getString("pre_location_lng", ""));
                    }
                    // LiveData's setValue may only be called on the main thread, so other threads
                    // post the value instead and it arrives later.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        locationLiveData.setValue(val);
                    } else {
                        locationLiveData.postValue(val);
                    }
                }
            }
        }
        return locationLiveData;
    }

    public static SharedPreferences getPrefs(Context context) {
        if (securePrefs == null) {
            synchronized (LocationCache.class) {
                // A null context falls back to LocationService's application context, which stays
                // null until startLocation has created the service.
                if (context == null) {
                    context = LocationService.getContext();
                }
                // Checked again under the lock, so concurrent first callers build only one store.
                if (securePrefs == null) {
                    securePrefs = new PrefsWrapper(context, "cl_location_secure_pref", "SECURE_PREF_KEY_PLACEHOLDER");
                }
            }
        }
        return securePrefs;
    }
}
