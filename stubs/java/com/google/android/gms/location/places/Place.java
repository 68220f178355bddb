/*
 * Stand-in for the Google Places API of Play services (play-services-places 16 and older), which
 * no registry serves: a place with its address and position.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getAddress();

    LatLng getLatLng();
}
