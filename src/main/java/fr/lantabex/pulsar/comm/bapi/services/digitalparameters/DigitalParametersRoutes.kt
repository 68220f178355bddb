package fr.lantabex.pulsar.comm.bapi.services.digitalparameters

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the digitalparameters services.
 */
enum class DigitalParametersRoutes : RouteKey {
    TECHNICAL_VIEW
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val digitalParametersRoutesPaths = mapOf(
    DigitalParametersRoutes.TECHNICAL_VIEW to "/digitalparameters/v1/technical/view"
)
