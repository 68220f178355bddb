/*
 * Defines a map that places markers at locations and can be cleared.
 */
package fr.lantabex.pulsar.sdk.platform.maps

interface Map {
    fun addMarker(latLng: MapLocation, markerOptions: MapMarkerOptions): MapMarker
    fun clear()
}
