/*
 * Route keys for the payEpi calls; routePaths gives each one its path.
 */
package fr.lantabex.pulsar.comm.bapi.services.payepi

import fr.lantabex.pulsar.comm.RouteKey

enum class PayEpiRoutes : RouteKey {
    CHECK,
    ADHESION,
    TRANSFER
}
