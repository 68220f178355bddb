package fr.lantabex.pulsar.sdk.platform

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

/** Attests the device through the platform's services: the attestation for [nonce]. */
interface DeviceIntegrityChecker {
    fun checkIntegrity(nonce: String, scheduler: Scheduler): Single<String>
}
