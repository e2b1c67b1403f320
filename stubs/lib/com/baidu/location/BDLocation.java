// Stand-in for the Baidu LBS location SDK (com.baidu.lbsyun:BaiduMapSDK_Location): not served by any registry; only the members the app calls.
package com.baidu.location;

/**
 * A location result. Latitude / longitude are Double.MIN_VALUE when there is no fix, as in the SDK.
 */
public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeCriteriaException = 62;

    private int locType = TypeNone;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String addrStr;
    private String city;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
