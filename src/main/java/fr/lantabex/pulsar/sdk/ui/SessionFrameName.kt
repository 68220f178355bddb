package fr.lantabex.pulsar.sdk.ui

/**
 * The part of the app a screen belongs to, as the session and analytics name it.
 */
enum class SessionFrameName {
    CARD,
    CONTACT
}
