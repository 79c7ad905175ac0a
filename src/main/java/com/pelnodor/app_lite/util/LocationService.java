package com.pelnodor.app_lite.util;

import android.location.Location;

/**
 * Holds the last location fix. Latitude and longitude are null until a fix arrives.
 */
public class LocationService {
    private static String sLatitude;
    private static String sLongitude;

    public static String getLatitude() {
        return sLatitude;
    }

    public static String getLongitude() {
        return sLongitude;
    }

    public static void updateCurrentLocation(Location location) {
        if (location == null) {
            return;
        }
        sLatitude = String.valueOf(location.getLatitude());
        sLongitude = String.valueOf(location.getLongitude());
    }
}
