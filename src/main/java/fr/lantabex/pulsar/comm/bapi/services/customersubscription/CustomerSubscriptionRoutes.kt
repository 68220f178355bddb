package fr.lantabex.pulsar.comm.bapi.services.customersubscription

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the customersubscription services.
 */
enum class CustomerSubscriptionRoutes : RouteKey {
    CREATE_CUSTOMER_SUBSCRIPTIONS,
    DELETE_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
    POST_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS,
    PUT_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val customerSubscriptionRoutesPaths = mapOf(
    CustomerSubscriptionRoutes.CREATE_CUSTOMER_SUBSCRIPTIONS to "/customersubscription/v1/create/customer/subscriptions",
    CustomerSubscriptionRoutes.DELETE_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS to "/customersubscription/v1/delete/{id}/{id2}/customersubscriptions/customizedcontracts",
    CustomerSubscriptionRoutes.POST_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS to "/customersubscription/v1/post/customersubscriptions/customizedcontracts",
    CustomerSubscriptionRoutes.PUT_CUSTOMERSUBSCRIPTIONS_CUSTOMIZEDCONTRACTS to "/customersubscription/v1/put/{id}/{id2}/customersubscriptions/customizedcontracts"
)
