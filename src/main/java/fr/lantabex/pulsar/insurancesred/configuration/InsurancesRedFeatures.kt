package fr.lantabex.pulsar.insurancesred.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * The features of the insurances module: the universes that the synthesis shows (a universe whose
 * feature is off is left out), the health portal and the pension contracts read from BAPI.
 */
enum class InsurancesRedFeatures : ConfigurationKey {
    VEHICLE_ENABLED,
    TWO_WHEELED_ENABLED,
    RESIDENCE_ENABLED,
    LEGAL_ENABLED,
    LIFE_ACCIDENT_ENABLED,
    HEALTH_PORTAL_ENABLED,
    PENSION_CONTRACT_ENABLED
}
