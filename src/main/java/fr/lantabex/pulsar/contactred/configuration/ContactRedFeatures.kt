package fr.lantabex.pulsar.contactred.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * List of features for the Contact Red library/app Please find **here** in this file the features
 * used in this library
 */
enum class ContactRedFeatures(override val paramKey: String?) : ConfigurationKey {

    MESSAGING_LEGAL_CONVERSATION("Contact/messagingLegalConservation");

    /**
     * Can return null, since paramKey is nullable. The only entry sets a key.
     */
    override fun getKey() = paramKey
}
