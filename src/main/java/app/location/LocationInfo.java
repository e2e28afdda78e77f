/*
 * Value built from a location fix. Of the constructor's twelve arguments, only the city code and
 * the ad code are kept.
 */
package app.location;

public class LocationInfo {
    public String cityCode;
    public String adCode;

    public LocationInfo(long updateTime, String country, String province, String city, String cityCode, String district, String adCode, String address, String street, String poiName, String lat, String lng) {
        this.cityCode = cityCode;
        this.adCode = adCode;
    }
}
