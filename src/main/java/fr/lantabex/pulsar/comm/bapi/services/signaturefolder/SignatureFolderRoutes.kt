package fr.lantabex.pulsar.comm.bapi.services.signaturefolder

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the signaturefolder services.
 */
enum class SignatureFolderRoutes : RouteKey {
    CHECK_OFFERS,
    PREPARE_DOWNLOAD,
    SIGNATURE_FOLDERS
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val signatureFolderRoutesPaths = mapOf(
    SignatureFolderRoutes.CHECK_OFFERS to "/signaturefolder/v1/check/offers",
    SignatureFolderRoutes.PREPARE_DOWNLOAD to "/signaturefolder/v1/prepare/{id}/{id2}/download",
    SignatureFolderRoutes.SIGNATURE_FOLDERS to "/signaturefolder/v1/signature/{id}/folders"
)
