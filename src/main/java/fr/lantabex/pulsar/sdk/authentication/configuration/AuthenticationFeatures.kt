package fr.lantabex.pulsar.sdk.authentication.configuration

/**
 * Features of the sign-in, off unless a module turns them on.
 */
enum class AuthenticationFeatures {
    GATEWAY_V2
}
