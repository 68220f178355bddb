/*
 * Maps both InsurancesRoutes keys to name strings, so a lookup by this enum always finds an entry.
 */
@file:JvmName("InsurancesRoutesKt")

package fr.lantabex.pulsar.sdkred.comm.routes

val insurancesRouteNames =
    mapOf(
        InsurancesRoutes.GET_INSURANCES_TOKEN to "ReRoutageDeaNsiV2",
        InsurancesRoutes.GET_INSURANCES_SYNTHESIS to "GetAssurancesV3"
    )
