/*
 * Turns a free-text place into coordinates with Android's Geocoder and wraps the outcome in an
 * Optional cached through the base repository. getLocation defers the lookup into a Single, turns
 * any failure into an empty Optional, then passes the Single to cacheResult keyed by the location
 * text.
 */
package fr.lantabex.pulsar.accounts.datasource.repository.location

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import fr.lantabex.pulsar.accounts.domain.repository.LocationRepository
import fr.lantabex.pulsar.accounts.domain.repository.Optional
import fr.lantabex.pulsar.sdk.datasource.cache.LocationItemKey
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import io.reactivex.Single

class LocationGeocoderRepository(
        cacheManager: CacheManager,
        private val context: Context
) : AbstractRepository(cacheManager), LocationRepository {

    override fun getLocation(location: String?): Single<Optional<LatLng>> {
        // fromCallable runs the geocoding only when subscribed. A null location is keyed the same
        // as an empty one because of orEmpty.
        return Single.fromCallable<Optional<LatLng>> { geocodeAddress(location) }
                .doOnError { }
                // Geocoding failures yield an empty result instead of an error
                .onErrorReturnItem(Optional(null))
                .run { cacheResult(LocationItemKey(location.orEmpty()), this) }
    }

    /**
     * Asks for at most one match and keeps its latitude and longitude. A lookup that finds nothing
     * gives Optional(null), not an error.
     */
    private fun geocodeAddress(location: String?): Optional<LatLng> =
            Geocoder(context)
                    .run { getFromLocationName(location, 1).firstOrNull() }
                    ?.let { address -> Optional(value = LatLng(address.latitude, address.longitude)) }
                    ?: Optional(value = null)
}
