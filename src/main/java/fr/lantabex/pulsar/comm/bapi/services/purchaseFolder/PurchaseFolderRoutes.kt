package fr.lantabex.pulsar.comm.bapi.services.purchaseFolder

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the purchaseFolder services.
 */
enum class PurchaseFolderRoutes : RouteKey {
    PURCHASE_BY_ID,
    PURCHASE_LIST
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val purchaseFolderRoutesPaths = mapOf(
    PurchaseFolderRoutes.PURCHASE_BY_ID to "/purchasefolder/v1/purchase/by/id",
    PurchaseFolderRoutes.PURCHASE_LIST to "/purchasefolder/v1/purchase/list"
)
