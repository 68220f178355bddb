package fr.lantabex.pulsar.sdk.platform.maps

/**
 * The map types that [Map] and [MapFragment] hand between the modules and a map platform: a
 * location, the options of a marker, the marker handle that [Map.addMarker] returns, and the
 * callback through which [MapFragment.getMapAsync] delivers the map.
 */
data class MapLocation(val latitude: Double, val longitude: Double)

interface MapMarkerOptions

interface MapMarker

fun interface MapReadyCallback {
    fun onMapReady(map: Map)
}
