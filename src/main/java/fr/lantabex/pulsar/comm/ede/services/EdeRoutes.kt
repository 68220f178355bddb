package fr.lantabex.pulsar.comm.ede.services

import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteKey

/**
 * The route of the document collection service: the upload link is the path.
 */
enum class EdeRoutes : RouteKey {
    EDE
}

internal val edeRoutesPaths = mapOf(
    EdeRoutes.EDE to "/{uploadLink}"
)

/**
 * The answer of the collection service; nothing of it is read.
 */
open class BaseResource : RestResource
