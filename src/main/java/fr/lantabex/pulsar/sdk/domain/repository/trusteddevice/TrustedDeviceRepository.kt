package fr.lantabex.pulsar.sdk.domain.repository.trusteddevice

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Registers this device as a trusted terminal of the customer.
 */
interface TrustedDeviceRepository {
    fun retrieveNonce(): Single<String>

    fun registerRootStatus(isRooted: Boolean): Completable

    fun registerTerminal(token: String): Completable
}
