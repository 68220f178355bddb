package fr.lantabex.pulsar.internationaloptionred.configuration

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

/**
 * paramKey may be null, and key() then returns null as is.
 */
enum class InternationalOptionParams(private val paramKey: String?) : TechnicalKey {
    FAQ_URL_KEY("urlKeys/internationalOptionFaqUrlKey");

    override fun key(): String? {
        return paramKey
    }
}
