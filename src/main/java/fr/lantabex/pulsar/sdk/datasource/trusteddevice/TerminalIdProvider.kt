package fr.lantabex.pulsar.sdk.datasource.trusteddevice

import io.reactivex.Single

/**
 * The identifier of this device as the bank knows it.
 */
interface TerminalIdProvider {
    fun getTerminalId(): Single<String>
}
