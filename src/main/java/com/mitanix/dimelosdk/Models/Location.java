/*
 * Holds a picked place as its address, coordinates and a distance d in meters, built from a Places
 * result or from stored JSON. toJSONForPref writes numbers, and update reads every field back
 * through getString and parses it, so stored values round-trip.
 */
package com.mitanix.dimelosdk.Models;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONException;
import org.json.JSONObject;

public class Location {
    public double lat;
    public double lng;
    /**
     * Meters, from distanceBetween over the north-south span of the chosen bounds.
     */
    public float d;
    public String address;

    private static class JSONField {
        private static final String LAT = "lat";
        private static final String LNG = "lng";
        private static final String D = "d";
        private static final String ADDRESS = "address";
    }

	public Location(JSONObject json) {
        this.update(json);
	}

    public Location(Place place, LatLngBounds bounds) {
        // String.valueOf turns a null address into the text "null".
        this.address = String.valueOf(place.getAddress());
        this.lat = place.getLatLng().latitude;
        this.lng = place.getLatLng().longitude;

        this.d = boundsToDistance(bounds);
    }

    /**
     * Measures along the centre meridian from the southwest to the northeast latitude, so the
     * result is the height of the bounds; their width is ignored.
     */
    private float boundsToDistance(LatLngBounds bounds) {
        double centerlongitude = bounds.getCenter().longitude;
        double southwestlatitude = bounds.southwest.latitude;
        double northeastlatitude = bounds.northeast.latitude;

        float[] myResults = new float[1];

        // Writes the distance in meters into results[0], the only slot this array has.
        android.location.Location.distanceBetween(southwestlatitude, centerlongitude, northeastlatitude, centerlongitude, myResults);

        return myResults[0];
    }

    /**
     * Reads numbers as strings and parses them, so both 48.85 and "48.85" are accepted. A value
     * that does not parse raises NumberFormatException, which this catch block does not handle.
     */
    private void update(JSONObject json) {
        try {
            if (json.has(JSONField.ADDRESS))
                this.address = json.getString(JSONField.ADDRESS);

            if (json.has(JSONField.D))
                this.d = Float.valueOf(json.getString(JSONField.D));

            if (json.has(JSONField.LAT))
                this.lat = Double.valueOf(json.getString(JSONField.LAT));

            if (json.has(JSONField.LNG))
                this.lng = Double.valueOf(json.getString(JSONField.LNG));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * JSON used for key-value storage
     */
    public JSONObject toJSONForPref() {
        // A null address leaves its key out, and update then leaves address unchanged.
        JSONObject json = new JSONObject();

        try {
            json.put(JSONField.ADDRESS, this.address);
            json.put(JSONField.D, this.d);
            json.put(JSONField.LAT, this.lat);
            json.put(JSONField.LNG, this.lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        return this.address + " (" + this.lat + ", " + this.lng + ")";
    }
}
