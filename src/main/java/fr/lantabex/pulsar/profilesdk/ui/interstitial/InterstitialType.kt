package fr.lantabex.pulsar.profilesdk.ui.interstitial

/**
 * The contact detail that an interstitial of [InterstitialEnum] is about.
 */
enum class InterstitialType {
    MOBILE,
    EMAIL,
    EMAIL_PRO
}
