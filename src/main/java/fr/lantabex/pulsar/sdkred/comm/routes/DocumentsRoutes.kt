/*
 * Keys for the five document requests, two of them updates; their name strings are in
 * documentsRouteNames.
 */
package fr.lantabex.pulsar.sdkred.comm.routes

import fr.lantabex.pulsar.comm.RouteKey

enum class DocumentsRoutes : RouteKey {
    GET_PERSONS,
    GET_CATEGORIES,
    GET_DOCUMENTS,
    UPDATE_SUBSCRIPTION,
    UPDATE_NOTIFICATION_PERIODICITY
}
