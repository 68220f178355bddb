/*
 * Maps the one EdocumentsRoutes key to the name string ConsulterDocument.
 */
@file:JvmName("EdocumentsRoutesKt")

package fr.lantabex.pulsar.sdkred.comm.routes

val edocumentsRouteNames =
    mapOf(
        EdocumentsRoutes.GET_FILE_INFORMATION to "ConsulterDocument",
    )
