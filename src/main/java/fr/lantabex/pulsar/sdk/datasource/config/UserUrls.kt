package fr.lantabex.pulsar.sdk.datasource.config

/**
 * The REST urls of the signed-in user.
 */
enum class UserUrls {
    USER,
    IDENTIFICATION
}
