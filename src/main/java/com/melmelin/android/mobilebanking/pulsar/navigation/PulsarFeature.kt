package com.melmelin.android.mobilebanking.pulsar.navigation

/**
 * Pulsar features reachable through [PulsarNavigation].
 *
 * @property TRANSFER Access to the transfer page.
 * @property CARD Access to the card management page.
 * @property INSTANT_PAYMENT_PARAM Access to instant payment parameters.
 * @property PAYLIB_PARAM Access to paylib parameters
 * @property ACCOUNTS Access to the accounts page.
 */
enum class PulsarFeature {
    /**
     * Each constant has its own branch in both navigateAuthenticated and navigateUnauthenticated.
     */
    TRANSFER,
    CARD,
    INSTANT_PAYMENT_PARAM,
    PAYLIB_PARAM,
    ACCOUNTS
}
