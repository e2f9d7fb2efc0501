/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the request options. The stand-in
 * client reports one fix whatever they say, so they are taken and not kept; only the protocol
 * (HTTP by default, as in the SDK) is kept, for getLocationProtocol.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;

    public static void setDownloadCoordinateConvertLibrary(boolean download) {
    }

    public static void setLocationProtocol(AMapLocationProtocol p) {
        protocol = p;
    }

    public static AMapLocationProtocol getLocationProtocol() {
        return protocol;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode m) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean b) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long ms) {
        return this;
    }

    public AMapLocationClientOption setInterval(long ms) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean b) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean b) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean b) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean b) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean b) {
        return this;
    }
}
