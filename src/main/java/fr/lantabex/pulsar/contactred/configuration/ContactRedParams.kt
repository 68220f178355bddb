/*
 * Enumerates configuration lookups, each constant supplying through TechnicalKey a slash-separated
 * paramKey path such as urlKeys/msiUrlKey.
 */
package fr.lantabex.pulsar.contactred.configuration

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

enum class ContactRedParams(
    override val paramKey:String?
) : TechnicalKey {

    MESSAGING_LEGAL_CONVERSATION_KEY("attributesKeys/messagingLegalConservationKey"),

    MSI_WEBVIEW_URL_KEY("urlKeys/msiUrlKey")

}
