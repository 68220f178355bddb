package fr.lantabex.pulsar.securpass.ui.validation.outband.translation

import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassPulsarSDK
import fr.lantabex.pulsar.securpass.ui.validation.SecurPassTransactionDescriptor

/**
 * The operation waiting for the user's Securpass, the last that the SDK retrieved, read from its
 * description.
 */
class SecurPassTransactionTranslator(private val sdk: SecurPassPulsarSDK) {

    private val objectMapper = ObjectMapper()

    /** Null when no operation waits or its description is not a descriptor. */
    fun getTransaction(): SecurPassTransactionDescriptor? =
        sdk.transactions.values.lastOrNull()?.description?.let {
            runCatching { objectMapper.readValue(it, SecurPassTransactionDescriptor::class.java) }.getOrNull()
        }
}
