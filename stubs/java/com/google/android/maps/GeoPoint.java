/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps, the SDK add-on's maps.jar),
 * which no registry serves: a position in micro-degrees.
 */
package com.google.android.maps;

public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
