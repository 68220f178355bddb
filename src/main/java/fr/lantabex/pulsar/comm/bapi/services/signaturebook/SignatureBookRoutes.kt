package fr.lantabex.pulsar.comm.bapi.services.signaturebook

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the signaturebook services.
 */
enum class SignatureBookRoutes : RouteKey {
    INITIATE
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val signatureBookRoutesPaths = mapOf(
    SignatureBookRoutes.INITIATE to "/signaturebook/v1/initiate"
)
