package fr.lantabex.pulsar.contact.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

/**
 * The contact module's features: the secure messages as a web page, the mail entry, the extra
 * menu access and the report-a-bug parameters.
 */
enum class ContactFeatures : ConfigurationKey {
    MSI_WEBVIEW,
    MAIL,
    ACCESS_EXTRA_MENU,
    REPORT_BUG_PARAMETERS
}

/**
 * The contact module's parameters: the appointment booking page and the useful numbers page.
 */
enum class ContactParams : TechnicalKey {
    APPOINTMENT,
    USEFUL_NUMBERS_URL_KEY
}

/**
 * Throws NoSuchElementException when no module is named "contact".
 */
fun PulsarConfiguration.findContactModule(): ModuleConfiguration = modules.first { it.name == "contact" }

fun PulsarConfiguration.contactConfiguration(): ModuleConfiguration = findContactModule()
