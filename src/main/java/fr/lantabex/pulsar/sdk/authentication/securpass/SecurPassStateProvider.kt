package fr.lantabex.pulsar.sdk.authentication.securpass

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The host application's Securpass (CloudCard) state, given to PulsarSDK.setCloudCardProviders.
 */
interface SecurPassStateProvider {
    fun isInband(): Single<SecurPassInbandStatus>
    fun getDeviceStatus(): Single<SecurPassDeviceStatus>
    fun getAllKeyrings(): Observable<String>
    fun getReEnrolmentType(): Single<SecurPassReEnrolmentStatus>
}
