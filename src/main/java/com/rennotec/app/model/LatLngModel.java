/*
 * Coordinate pair filled by Gson; getLng returns the field named lon.
 */
package com.rennotec.app.model;

public class LatLngModel {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lon;
    }

}
