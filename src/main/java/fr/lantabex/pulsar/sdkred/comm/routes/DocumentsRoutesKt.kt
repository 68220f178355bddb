/*
 * Maps all five DocumentsRoutes keys to name strings, listed in a different order than the enum.
 */
@file:JvmName("DocumentsRoutesKt")

package fr.lantabex.pulsar.sdkred.comm.routes

/**
 * mapOf keeps insertion order, so iterating this map follows this listing, not the enum order.
 */
val documentsRouteNames =
    mapOf(
        DocumentsRoutes.GET_PERSONS to "RecupererContexteEdocument",
        DocumentsRoutes.GET_CATEGORIES to "GetParamEdocument",
        DocumentsRoutes.UPDATE_SUBSCRIPTION to "MajInformationNumerisationMultiple",
        DocumentsRoutes.GET_DOCUMENTS to "ListerDocument",
        DocumentsRoutes.UPDATE_NOTIFICATION_PERIODICITY to "MajInformationCodePeriodicNotification",
    )
