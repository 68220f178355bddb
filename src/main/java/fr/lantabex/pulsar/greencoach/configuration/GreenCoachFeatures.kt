package fr.lantabex.pulsar.greencoach.configuration

/**
 * The features of the green coach module that the host turns on: the carbon footprint hub shows
 * the ADEME simulator and the CO2 convertor entries only when they are on.
 */
enum class GreenCoachFeatures {
    ADEME_SIMULATOR_ENABLED,
    CONVERTOR_ENABLED
}
