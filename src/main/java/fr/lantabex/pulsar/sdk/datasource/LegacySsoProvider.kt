package fr.lantabex.pulsar.sdk.datasource

import io.reactivex.rxjava3.core.Completable

/**
 * Opens and closes the legacy (WsBad) session that goes with the Pulsar session.
 */
interface LegacySsoProvider {
    fun requestAuthentication(): Completable

    fun revokeToken(): Completable
}
