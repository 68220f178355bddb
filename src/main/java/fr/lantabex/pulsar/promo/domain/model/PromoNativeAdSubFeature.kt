package fr.lantabex.pulsar.promo.domain.model

/**
 * The screens' families whose promotional positions [PromoPosition] lists.
 */
enum class PromoNativeAdSubFeature {
    ACCOUNT,
    INSURANCE,
    COACH
}
