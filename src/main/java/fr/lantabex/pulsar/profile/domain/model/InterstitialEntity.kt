package fr.lantabex.pulsar.profile.domain.model

/**
 * The help interstitial's texts; either may be missing, the screen then shows its defaults.
 */
data class InterstitialEntity(val title: String?, val message: String?)
