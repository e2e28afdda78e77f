package ad.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.model.ExtraInfo;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixedAdTest {

    private static AdItem ad(String id, Double bidfloor, String token, Double price) {
        ExtraInfo ext = new ExtraInfo(bidfloor, new ExtraInfo.GdtBidding(token, price, null, null));
        return new GDTAdData(id, null, id + "|2", ext, null, null, null, null, null);
    }

    @Test
    public void biddingPriceReplacesFloorAndItemsSortByFloorDescending() {
        List<AdItem> ads = new ArrayList<>();
        ads.add(ad("low", 5.0, null, null));
        ads.add(ad("bid", 1.0, "token", 30.0));
        ads.add(ad("high", 20.0, "", 99.0));
        MixedAd mixed = new MixedAd(ads);
        List<String> order = new ArrayList<>();
        for (AdItem item : mixed.getAds()) order.add(item.getId());
        assertEquals(List.of("bid", "high", "low"), order);
        assertEquals(30.0, mixed.getAds().get(0).getExt().getBidfloor(), 0.0);
    }
}
