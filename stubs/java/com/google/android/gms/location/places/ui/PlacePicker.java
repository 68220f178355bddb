/*
 * Stand-in for the place picker of Play services (play-services-places 16 and older), which no
 * registry serves: the picker screen is Google's and is not rebuilt. IntentBuilder makes the
 * intent that starts it; the picked place comes back in the result intent's extras
 * EXTRA_ADDRESS (text), EXTRA_LAT_LNG (LatLng) and EXTRA_BOUNDS (LatLngBounds), which
 * getPlace and getLatLngBounds read.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LAT_LNG = "lat_lng";
    public static final String EXTRA_BOUNDS = "bounds";

    /** The picked place, or null when the result carries none. */
    public static Place getPlace(Intent data, Context context) {
        if (data == null) {
            return null;
        }
        final LatLng latLng = data.getParcelableExtra(EXTRA_LAT_LNG);
        if (latLng == null) {
            return null;
        }
        final CharSequence address = data.getCharSequenceExtra(EXTRA_ADDRESS);
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /** The map area shown when the place was picked, or null. */
    public static LatLngBounds getLatLngBounds(Intent data) {
        return data == null ? null : data.<LatLngBounds>getParcelableExtra(EXTRA_BOUNDS);
    }

    public static class IntentBuilder {
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
