package fr.lantabex.pulsar.comm.bapi.services.digitalfolder

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The REST routes of the digitalfolder services.
 */
enum class DigitalFolderRoutes : RouteKey {
    CHECK_DIGITAL_FOLDERS,
    DOCUMENT_REQUESTS,
    SEARCH
}

/**
 * Each route with its path under the BAPI root; `{...}` takes the route's arguments in order.
 */
internal val digitalFolderRoutesPaths = mapOf(
    DigitalFolderRoutes.CHECK_DIGITAL_FOLDERS to "/digitalfolder/v1/check/digital/folders",
    DigitalFolderRoutes.DOCUMENT_REQUESTS to "/digitalfolder/v1/document/requests",
    DigitalFolderRoutes.SEARCH to "/digitalfolder/v1/search"
)
