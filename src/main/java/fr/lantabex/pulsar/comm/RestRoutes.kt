package fr.lantabex.pulsar.comm

/**
 * The paths of every REST route, relative to each data source's root.
 */
val restRoutes: Map<out RouteKey, String> =
    fr.lantabex.pulsar.comm.bapi.services.payepi.routePaths
