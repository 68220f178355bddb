/*
 * Maps every ContractsRoutes key to its name string; Java callers reach this map through the class
 * named by JvmName.
 */
@file:JvmName("ContractsRoutesKt")

package fr.lantabex.pulsar.sdkred.comm.routes

val contractsRouteNames =
    mapOf(
        ContractsRoutes.GET_PERSONS to "RecupererContexteEdocumentContrats",
        ContractsRoutes.GET_CATEGORIES to "GetParamEdocContracts",
        ContractsRoutes.GET_CONTRACTS to "GetEdocContracts"

    )
