package fr.lantabex.pulsar.sdk.datasource.config

/**
 * Keys of userUrls, one constant per user endpoint path.
 */
enum class UserUrls {
    USER,
    IDENTIFICATION
}
