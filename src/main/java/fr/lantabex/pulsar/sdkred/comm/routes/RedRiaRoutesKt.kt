/*
 * Maps each RedRiaRoutes key to a full URL rather than a name string; only the INSURANCES_RIA_URL
 * value ends with a slash.
 */
@file:JvmName("RedRiaRoutesKt")

package fr.lantabex.pulsar.sdkred.comm.routes

val redRiaRouteUrls =
    mapOf(
        RedRiaRoutes.SMS_WITHDRAWAL_EULA_URL to "https://www.bank.example/sms-withdrawal-terms",
        RedRiaRoutes.EDOCUMENT_TERMS_URL to "https://www.bank.example/edocument-terms",
        RedRiaRoutes.INSURANCES_RIA_URL to "https://www.hom.bank.example/client-redirection/"
    )
