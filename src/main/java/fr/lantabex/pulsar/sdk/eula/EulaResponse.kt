package fr.lantabex.pulsar.sdk.eula

/**
 * The answer a service gives to the user's acceptance of its terms.
 */
enum class EulaResponse {
    APPROVAL
}
