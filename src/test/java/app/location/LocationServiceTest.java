package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void withoutPermissionTheRequestFailsAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger failed = new AtomicInteger();
        LocationService.startLocation(app, new LocationService.LocationCallback() {
            @Override
            public void onFailed() {
                failed.incrementAndGet();
            }

            @Override
            public void onLocated(AMapLocation aMapLocation) {
            }
        });
        assertEquals(1, failed.get());
        assertNull(LocationService.instance.locationClient);
        assertEquals(3, LocationService.instance.state);
    }
}
