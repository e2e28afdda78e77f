package app.location;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import prefs.PrefsWrapper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an AMap location request, saves the result through LocationCache and tells waiting
 * callbacks. State becomes 1 after a good fix and 3 after failure, and 2 becomes 4 on stop.
 */
public class LocationService {
    public static final Object lock = new Object();
    public static LocationService instance;
    public int state = 0;
    public int failCount = 0;
    public AMapLocationClient locationClient;
    public List<LocationCallback> listeners = new ArrayList<>();
    public AmapListener locationListener;
    public Context appContext;

    public static Context getContext() {
        LocationService current = instance;
        if (current != null) {
            return current.appContext;
        }
        return null;
    }

    public LocationService(Context context) {
        // Keeps the application context rather than the one passed in, so an activity is not held
        // for the object's lifetime.
        this.appContext = context.getApplicationContext();
        this.locationListener = new AmapListener();
    }

    /**
     * Callbacks run while the lock is held; each is told once and then dropped, so later results
     * reach no one.
     */
    public final void notifyListenersFailed() {
        synchronized (lock) {
            this.state = 3;
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).onFailed();
            }
            this.listeners.clear();
        }
    }

    /**
     * A second call finds no client and only resets failCount. Teardown exceptions are printed and
     * ignored so the client is still cleared.
     */
    public static void stopLocation(LocationService locationService) {
        synchronized (lock) {
            if (locationService.state == 2) {
                locationService.state = 4;
            }
            locationService.failCount = 0;
            if (locationService.locationClient != null) {
                try {
                    locationService.locationClient.unRegisterLocationListener(locationService.locationListener);
                    locationService.locationClient.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            locationService.locationClient = null;
        }
    }

    public interface LocationCallback {

        void onFailed();

        void onLocated(AMapLocation aMapLocation);
    }

    public class AmapListener implements AMapLocationListener {
        public AmapListener() {
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Every callback counts, good or bad; stopLocation resets the count. Five error or
            // null results before a fix end the request with failure.
            LocationService.this.failCount = LocationService.this.failCount + 1;
            if (location == null || location.getErrorCode() != 0) {
                if (LocationService.this.failCount >= 5) {
                    LocationService.this.notifyListenersFailed();
                    LocationService.stopLocation(LocationService.this);
                    return;
                }
                return;
            }
            // The fix is saved and published before listeners are checked, so a fix rejected below
            // still updates prefs and LiveData.
            LocationService.this.state = 1;
            long currentTimeMillis = System.currentTimeMillis();
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String cityCode = location.getCityCode();
            String district = location.getDistrict();
            String adCode = location.getAdCode();
            String address = location.getAddress();
            String street = location.getStreet();
            String pointName = location.getPoiName();
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            PrefsWrapper.Editor editor = (PrefsWrapper.Editor) ((PrefsWrapper) LocationCache.getPrefs(LocationService.this.appContext)).edit();
            editor.putLong("pre_location_update_time", currentTimeMillis);
            editor.putString("pre_location_country", country);
            editor.putString("pre_location_province", province);
            editor.putString("pre_location_city", city);
            editor.putString("pre_location_city_code", cityCode);
            editor.putString("pre_location_district", district);
            editor.putString("pre_location_adcode", adCode);
            editor.putString("pre_location_address", address);
            editor.putString("pre_location_street", street);
            editor.putString("pre_location_poiname", pointName);
            editor.putString("pre_location_lat", lat);
            editor.putString("pre_location_lng", lng);
            editor.apply();
            LocationInfo info = new LocationInfo(currentTimeMillis, country, province, city, cityCode, district, adCode, address, street, pointName, lat, lng);
            ((MutableLiveData) LocationCache.getLocationLiveData(LocationService.this.appContext)).setValue(info);
            LocationCache.locationUpdates.setValue(info);
            EventBus.getDefault().post(new LocationEvent(info));
            synchronized (LocationService.lock) {
                // A zero latitude or longitude, or both city and district empty, counts as failure
                // for callbacks even though the fix was already saved.
                if (!(location.getLatitude() == 0.0d || location.getLongitude() == 0.0d)
                        && !(TextUtils.isEmpty(location.getCity()) && TextUtils.isEmpty(location.getDistrict()))) {
                    if (LocationService.this.listeners != null) {
                        for (int i = 0; i < LocationService.this.listeners.size(); i++) {
                            ((LocationCallback) LocationService.this.listeners.get(i)).onLocated(location);
                        }
                        LocationService.this.listeners.clear();
                    }
                } else {
                    LocationService.this.notifyListenersFailed();
                }
            }
            // One handled fix stops and drops the client; a new request needs a new client.
            LocationService.stopLocation(LocationService.this);
        }
    }
}
