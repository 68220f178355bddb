package fr.lantabex.pulsar.comm.waitingroom

import fr.lantabex.pulsar.comm.RouteKey
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * The waiting room's route: it answers while the service takes users in.
 */
enum class WaitingRoomRoutes : RouteKey {
    WAITING_ROOM
}

internal val waitingRoomRoutesPaths = mapOf(
    WaitingRoomRoutes.WAITING_ROOM to "/waitingroom"
)

/**
 * Cache key of the waiting room's answer.
 */
enum class WaitingRoomKey : CachedResourceKey {
    WAITING_ROOM;

    companion object {
        val cacheKey: CachedResourceKey = WAITING_ROOM
    }
}
