/*
 * Holds one location result: an address, a time and a type, each tagged with @EntityField, plus
 * the full AMapLocation object, which carries no such tag.
 */
package diag;

import com.amap.api.location.AMapLocation;
import com.loc.f_2;

/**
 * 位置结果记录
 */
@f_2(a = "c")
public class LocationRecord {

    public LocationRecord() {
    }

    @EntityField(name = "a2", type = 6)
    public String address;
    @EntityField(name = "a3", type = 5)
    public long time;
    @EntityField(name = "a4", type = 6)
    public String type;
    /**
     * 实际的位置信息
     */
    public AMapLocation location;

}
