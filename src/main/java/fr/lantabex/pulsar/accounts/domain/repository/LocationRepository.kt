/*
 * Looks up coordinates for a nullable encoded address; Optional carries a missing result.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single

interface LocationRepository {

    fun getLocation(addressEncoded: String?): Single<Optional<LatLng>>

}
