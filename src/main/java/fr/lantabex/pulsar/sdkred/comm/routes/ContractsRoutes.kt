/*
 * Keys for the three contract requests, each given a name string in contractsRouteNames.
 */
package fr.lantabex.pulsar.sdkred.comm.routes

import fr.lantabex.pulsar.comm.RouteKey

enum class ContractsRoutes : RouteKey {
    GET_PERSONS,
    GET_CATEGORIES,
    GET_CONTRACTS
}
