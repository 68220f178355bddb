package fr.lantabex.pulsar.sdk.configuration.general

/**
 * The features that apply to the whole application rather than to one module.
 */
enum class GeneralFeatures {
    IS_PRO_APP,
    WEBVIEW_SSO_PAS,
    COOKIE_CONSENT,
    TEALIUM,
    REQUIRE_USER_CE,
    WAITING_ROOM,
    DISCREET_MODE,
    VIRTUAL_KEYBOARD_HAPTIC_FEEDBACK
}
