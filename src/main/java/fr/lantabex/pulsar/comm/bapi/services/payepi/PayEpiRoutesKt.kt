/*
 * Maps each PayEpiRoutes key to its relative path; the CHECK path extends the ADHESION path.
 */
@file:JvmName("PayEpiRoutesKt")

package fr.lantabex.pulsar.comm.bapi.services.payepi

val routePaths = mapOf(
    PayEpiRoutes.ADHESION to "/payEpi/v1/epiAdhesions",
    PayEpiRoutes.CHECK to "/payEpi/v1/epiAdhesions/check",
    PayEpiRoutes.TRANSFER to "/payEpi/v1/epiTransfers"
)
