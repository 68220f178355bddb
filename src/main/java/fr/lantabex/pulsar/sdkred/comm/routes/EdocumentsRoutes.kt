/*
 * Single key for the file-information request; its name is in edocumentsRouteNames.
 */
package fr.lantabex.pulsar.sdkred.comm.routes

import fr.lantabex.pulsar.comm.RouteKey

enum class EdocumentsRoutes : RouteKey {
    GET_FILE_INFORMATION
}
