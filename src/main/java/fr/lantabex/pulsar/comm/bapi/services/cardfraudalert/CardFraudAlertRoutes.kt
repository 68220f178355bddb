package fr.lantabex.pulsar.comm.bapi.services.cardfraudalert

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the cardfraudalert services.
 */
enum class CardFraudAlertRoutes : RouteKey {
    CARD_FRAUD_ALERT_BY_CARD_ID,
    CARD_FRAUD_ALERT_BY_OLDEST,
    DOUBT_REMOVAL_REGISTRATION
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val cardFraudAlertRoutesPaths = mapOf(
    CardFraudAlertRoutes.CARD_FRAUD_ALERT_BY_CARD_ID to "/cardfraudalert/v1/card/fraud/alert/by/card/id",
    CardFraudAlertRoutes.CARD_FRAUD_ALERT_BY_OLDEST to "/cardfraudalert/v1/card/fraud/alert/by/oldest",
    CardFraudAlertRoutes.DOUBT_REMOVAL_REGISTRATION to "/cardfraudalert/v1/doubt/{id}/removal/registration"
)
