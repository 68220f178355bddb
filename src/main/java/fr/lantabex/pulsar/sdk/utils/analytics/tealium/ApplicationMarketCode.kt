package fr.lantabex.pulsar.sdk.utils.analytics.tealium

/** The market of the application that the statistics report. */
enum class ApplicationMarketCode {
    PRIVATE_APPLICATION
}
