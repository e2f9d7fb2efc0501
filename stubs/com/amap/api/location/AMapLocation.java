/*
 * Stand-in for the AMap location SDK (com.amap.api.location): one location fix as
 * AMapLocationClient reports it. Error code 0 is a fix; any other code means none.
 */
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String city;

    AMapLocation(int errorCode, double latitude, double longitude, String address, String city) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
