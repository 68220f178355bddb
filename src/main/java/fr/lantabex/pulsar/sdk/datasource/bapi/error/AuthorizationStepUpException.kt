/*
 * Signals a 403 with one error, carrying a token alongside it.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.error

class AuthorizationStepUpException(error: BAPIError, val token: String) :
    BAPIException(403, listOf(error))
