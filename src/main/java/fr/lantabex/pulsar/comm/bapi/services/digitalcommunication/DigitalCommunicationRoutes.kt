package fr.lantabex.pulsar.comm.bapi.services.digitalcommunication

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the digitalcommunication services.
 */
enum class DigitalCommunicationRoutes : RouteKey {
    ACKNOWLEDGEMENT,
    ACKNOWLEDGEMENTBATCH,
    CHECK_NOTIFICATIONS,
    GET_NOTIFICATIONS
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val digitalCommunicationRoutesPaths = mapOf(
    DigitalCommunicationRoutes.ACKNOWLEDGEMENT to "/digitalcommunication/v1/acknowledgement",
    DigitalCommunicationRoutes.ACKNOWLEDGEMENTBATCH to "/digitalcommunication/v1/acknowledgementbatch",
    DigitalCommunicationRoutes.CHECK_NOTIFICATIONS to "/digitalcommunication/v1/check/notifications",
    DigitalCommunicationRoutes.GET_NOTIFICATIONS to "/digitalcommunication/v1/get/notifications"
)
