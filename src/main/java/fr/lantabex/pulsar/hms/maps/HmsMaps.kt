/*
 * Stand-in for Huawei's map SDK (HMS, not served; a map renderer is not rebuilt): the fragment
 * shows no map, so the map-ready callback is never called.
 */
package fr.lantabex.pulsar.hms.maps

import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.platform.maps.MapFragment
import fr.lantabex.pulsar.sdk.platform.maps.MapMarkerOptions
import fr.lantabex.pulsar.sdk.platform.maps.MapReadyCallback

class HmsMapFragment : MapFragment {
    private val fragment = Fragment()

    override fun get(): Fragment = fragment

    override fun getMapAsync(callback: MapReadyCallback) = Unit
}

class HmsMarkerOptions : MapMarkerOptions
