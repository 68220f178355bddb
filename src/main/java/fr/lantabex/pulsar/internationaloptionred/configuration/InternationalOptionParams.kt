package fr.lantabex.pulsar.internationaloptionred.configuration

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

/**
 * paramKey may be null, and getKey() then returns null as is.
 */
enum class InternationalOptionParams(override val paramKey: String?) : TechnicalKey {
    FAQ_URL_KEY("urlKeys/internationalOptionFaqUrlKey")
}
