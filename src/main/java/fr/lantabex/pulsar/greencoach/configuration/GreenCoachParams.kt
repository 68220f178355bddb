package fr.lantabex.pulsar.greencoach.configuration

import fr.lantabex.pulsar.sdk.configuration.TechnicalKey

/**
 * The green coach's technical parameters: the ADEME pages on each category of a carbon footprint.
 */
enum class GreenCoachParams : TechnicalKey {
    ADEME_ALIMENTATION_URL_KEY,
    ADEME_PUBLIC_SERVICES_URL_KEY,
    ADEME_LOGEMENT_URL_KEY,
    ADEME_DIVERS_URL_KEY,
    ADEME_TRANSPORT_URL_KEY
}
