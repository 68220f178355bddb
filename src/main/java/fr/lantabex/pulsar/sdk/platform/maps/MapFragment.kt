/*
 * Wraps a map-hosting Fragment and delivers its map asynchronously through a callback.
 */
package fr.lantabex.pulsar.sdk.platform.maps

import androidx.fragment.app.Fragment

interface MapFragment {
    fun get(): Fragment
    fun getMapAsync(callback: MapReadyCallback)
}
