package com.mitanix.dimelosdk.utilities;

/**
 * Geographic helpers for the location messages.
 */
public class MapUtil {
    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * The box around a point at the given distance in km: south-west then north-east corner,
     * {lat, lng, lat, lng}.
     */
    public static double[] getBoundingBox(double lat, double lng, double radiusKm) {
        double dLat = Math.toDegrees(radiusKm / EARTH_RADIUS_KM);
        double dLng = Math.toDegrees(radiusKm / (EARTH_RADIUS_KM * Math.cos(Math.toRadians(lat))));
        return new double[]{lat - dLat, lng - dLng, lat + dLat, lng + dLng};
    }
}
