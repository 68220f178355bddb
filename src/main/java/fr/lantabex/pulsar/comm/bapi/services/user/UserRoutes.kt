package fr.lantabex.pulsar.comm.bapi.services.user

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the user services.
 */
enum class UserRoutes : RouteKey {
    FORGOT_PASSWORD,
    FORGOT_USER_ID,
    RESET_PASSWORD,
    USER,
    USERS_CURRENT_USER_PREFERENCES,
    USERS_IDENTIFICATION_ROUTING,
    USER_CAPACITIES,
    USER_LAST_CONNECT
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val userRoutesPaths = mapOf(
    UserRoutes.FORGOT_PASSWORD to "/user/v1/forgot/password",
    UserRoutes.FORGOT_USER_ID to "/user/v1/forgot/user/id",
    UserRoutes.RESET_PASSWORD to "/user/v1/reset/password",
    UserRoutes.USER to "/user/v1/user",
    UserRoutes.USERS_CURRENT_USER_PREFERENCES to "/user/v1/users/current/user/preferences",
    UserRoutes.USERS_IDENTIFICATION_ROUTING to "/user/v1/users/identification/routing",
    UserRoutes.USER_CAPACITIES to "/user/v1/user/capacities",
    UserRoutes.USER_LAST_CONNECT to "/user/v1/user/last/connect"
)
