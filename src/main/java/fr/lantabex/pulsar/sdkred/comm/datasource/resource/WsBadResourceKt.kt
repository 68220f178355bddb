/*
 * Formats a WsBadResource's code and description into one error message, where a null field prints
 * as the text null.
 */
@file:JvmName("WsBadResourceKt")

package fr.lantabex.pulsar.sdkred.comm.datasource.resource

fun WsBadResource.errorMessage(): String = "Error $responseCode while getting wsbad resource  $responseDescription"
