package com.rennotec.app.util;

import android.location.Location;

public class LocationUtil {

    /**
     * Check whether the point is missing or lies at 0,0
     */
    public static boolean isInvalid(GeoPoint geoPoint) {
        // A point at exactly 0,0 counts as unset, so a real location there is also rejected.
        return geoPoint == null || (geoPoint.longitude == 0.0 && geoPoint.latitude == 0.0);
    }

    /**
     * Calculate distance between two geo points
     */
    public static float distanceBetween(GeoPoint g1, GeoPoint g2) {
        // Location needs a provider name; it is irrelevant for distance, so an empty one is used.
        Location l1 = new Location("");
        l1.setLatitude(g1.latitude);
        l1.setLongitude(g1.longitude);

        Location l2 = new Location("");
        l2.setLatitude(g2.latitude);
        l2.setLongitude(g2.longitude);

        // Result is in meters; both points must be non-null.
        return l1.distanceTo(l2);
    }

    /**
     * Latitude and longitude pair
     */
    public static class GeoPoint {
        public double longitude;
        public double latitude;

        /**
         * Arguments come latitude first, while the fields are declared longitude first.
         */
        public GeoPoint(double latitude, double longitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }
}
