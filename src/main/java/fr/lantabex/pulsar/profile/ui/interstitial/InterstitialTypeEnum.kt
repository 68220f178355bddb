package fr.lantabex.pulsar.profile.ui.interstitial

/**
 * Constant enum for typing interstitial media.
 */
enum class InterstitialTypeEnum {
    /**
     * This is the only media type, and both InterstitialEnum and findMedia key on it.
     */
    MOBILE
}
