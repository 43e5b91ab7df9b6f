// Stand-in for the location SDK's client (a device): start() and requestLocation() hand every
// registered listener one network fix whose position comes from the system properties
// stub.location.lat / stub.location.lng (default 30.27 / 120.15) and stub.location.city (default 杭州).
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        deliver();
    }

    public void stop() {
    }

    public void requestLocation() {
        deliver();
    }

    private void deliver() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(readDouble("stub.location.lat", 30.27));
        location.setLongitude(readDouble("stub.location.lng", 120.15));
        String city = System.getProperty("stub.location.city", "杭州");
        location.setCity(city);
        location.setAddrStr(city);
        location.setLocationDescribe(city);
        // A listener may stop the client or unregister itself while being called.
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private static double readDouble(String key, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
