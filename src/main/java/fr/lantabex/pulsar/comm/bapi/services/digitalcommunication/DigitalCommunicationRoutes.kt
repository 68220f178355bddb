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
    DigitalCommunicationRoutes.ACKNOWLEDGEMENT to "/digitalCommunication/v1/notificationMessages/currentUserAcknowledgement",
    DigitalCommunicationRoutes.ACKNOWLEDGEMENTBATCH to "/digitalCommunication/v1/notificationMessages/acknowledgementBatch",
    DigitalCommunicationRoutes.CHECK_NOTIFICATIONS to "/digitalCommunication/v1/notificationMessages/currentUserCheckNew",
    DigitalCommunicationRoutes.GET_NOTIFICATIONS to "/digitalCommunication/v1/notificationMessages"
)
